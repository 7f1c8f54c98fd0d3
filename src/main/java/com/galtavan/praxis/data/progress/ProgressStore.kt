/*
 * Persists per-language card states as a JSON array in a file named after the language under the
 * app's progress directory. load rebuilds a map keyed by sentenceId, and save writes every state
 * back, replacing the file's whole contents, and reports whether it could. Callers must therefore
 * pass the complete map rather than only the changed cards.
 */
package com.galtavan.praxis.data.progress

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class ProgressStore(context: Context) {
    /**
     * Created once per store; mkdirs does nothing if the directory already exists.
     */
    private val dir = File(context.filesDir, "progress").apply { mkdirs() }

    fun load(language: String): MutableMap<String, CardState> {
        val file = File(dir, "$language.json")
        // A missing file, or any parse failure below, yields an empty map rather than an error.
        if (!file.exists()) return mutableMapOf()
        return try {
            val arr = JSONArray(file.readText())
            val map = mutableMapOf<String, CardState>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                val id = o.getString("sentenceId")
                map[id] = CardState(
                    sentenceId = id,
                    dueAtMillis = o.getLong("dueAtMillis"),
                    intervalDays = o.getDouble("intervalDays"),
                    ease = o.getDouble("ease"),
                    reps = o.getInt("reps"),
                    lapses = o.getInt("lapses")
                )
            }
            map
        } catch (_: Exception) { mutableMapOf() }
    }

    fun save(language: String, states: Map<String, CardState>): Boolean {
        return try {
            val arr = JSONArray()
            for (s in states.values) {
                arr.put(JSONObject()
                    .put("sentenceId", s.sentenceId)
                    .put("dueAtMillis", s.dueAtMillis)
                    .put("intervalDays", s.intervalDays)
                    .put("ease", s.ease)
                    .put("reps", s.reps)
                    .put("lapses", s.lapses))
            }
            File(dir, "$language.json").replaceText(arr.toString())
        } catch (_: Exception) { false }
    }
}
