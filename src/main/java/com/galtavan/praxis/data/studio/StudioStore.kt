/*
 * Reads and writes StudioState as a single JSON object holding points, size, selectedColor,
 * ownedColors and cells. load never throws: a missing, blank or unparsable file yields the empty
 * studio, and partial data is repaired field by field. save writes the whole state at once and
 * drops any error.
 */
package com.galtavan.praxis.data.studio

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persists the studio state to a tiny JSON file in the app's private directory.
 */
class StudioStore(context: Context) {

    private val file = File(context.filesDir, "studio.json")

    fun load(): StudioState {
        if (!file.exists()) return StudioState.empty()
        return try {
            val raw = file.readText()
            if (raw.isBlank()) return StudioState.empty()
            val o = JSONObject(raw)
            val points = o.optInt("points", 0)
            // Without a "size" field the studio starts over, but the earned points are kept.
            if (!o.has("size")) return StudioState.empty().copy(points = points)
            // Size is clamped to 2..32, so a stored 40 loads as 32.
            val size = o.optInt("size", StudioState.MIN_SIZE).coerceIn(StudioState.MIN_SIZE, StudioState.MAX_SIZE)
            val ownedArr = o.optJSONArray("ownedColors")
            val owned = ArrayList<Int>()
            if (ownedArr != null) for (i in 0 until ownedArr.length()) owned += ownedArr.optInt(i)
            // An empty or absent palette falls back to the first palette color, so
            // ownedColors.first() below cannot fail.
            val ownedColors = owned.ifEmpty { listOf(StudioState.PALETTE[0]) }
            val arr = o.optJSONArray("cells") ?: JSONArray()
            // Cells are fitted to size*size: extra stored entries are ignored and missing ones
            // become blank (0).
            val cells = MutableList(size * size) { if (it < arr.length()) arr.optInt(it) else 0 }
            StudioState(
                points = points,
                size = size,
                selectedColor = o.optInt("selectedColor", ownedColors.first()),
                ownedColors = ownedColors,
                cells = cells,
            )
        } catch (_: Exception) {
            StudioState.empty() // unreadable file: start fresh
        }
    }

    fun save(state: StudioState) {
        try {
            val arr = JSONArray()
            state.cells.forEach { arr.put(it) }
            val owned = JSONArray()
            state.ownedColors.forEach { owned.put(it) }
            val json = JSONObject()
                .put("points", state.points)
                .put("size", state.size)
                .put("selectedColor", state.selectedColor)
                .put("ownedColors", owned)
                .put("cells", arr)
            // The whole file is replaced with the new JSON on each call.
            file.replaceText(json.toString())
        } catch (_: Exception) {
            // Non-fatal: studio progress is non-critical.
        }
    }
}
