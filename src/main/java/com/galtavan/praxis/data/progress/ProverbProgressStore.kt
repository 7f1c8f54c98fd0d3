/*
 * Records which proverbs have been seen in each language, as a JSON array of ids in a file under
 * proverb_progress. Marking reads the current set, adds the new ids and rewrites the whole file.
 */
package com.galtavan.praxis.data.progress

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import org.json.JSONArray

class ProverbProgressStore(context: Context) {
    private val dir = File(context.filesDir, "proverb_progress").apply { mkdirs() }

    fun loadSeen(language: String): Set<String> {
        val file = File(dir, "$language.json")
        if (!file.exists()) return emptySet()
        return try {
            val arr = JSONArray(file.readText())
            val set = mutableSetOf<String>()
            for (i in 0 until arr.length()) {
                set.add(arr.getString(i))
            }
            set
        } catch (_: Exception) { emptySet() }
    }

    fun markSeen(language: String, proverbId: String) {
        markMultipleSeen(language, listOf(proverbId))
    }

    fun markMultipleSeen(language: String, proverbIds: List<String>) {
        val seen = loadSeen(language).toMutableSet()
        var changed = false
        for (id in proverbIds) {
            // Set.add returns false for ids already present, so duplicates leave changed false and
            // skip the write; for example, marking [a, b] when only a is seen still writes.
            if (seen.add(id)) changed = true
        }
        if (changed) {
            try {
                val arr = JSONArray()
                for (id in seen) {
                    arr.put(id)
                }
                File(dir, "$language.json").replaceText(arr.toString())
            } catch (_: Exception) { }
        }
    }
}
