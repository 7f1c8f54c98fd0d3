/*
 * Keeps the set of completed story ids for each language in a JSON array file under
 * story_progress, reading it fresh before each update.
 */
package com.galtavan.praxis.data.progress

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import org.json.JSONArray

class StoryProgressStore(context: Context) {
    private val dir = File(context.filesDir, "story_progress").apply { mkdirs() }

    fun loadCompleted(language: String): Set<String> {
        val file = File(dir, "$language.json")
        // A missing or unreadable file counts as no completed stories.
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

    fun markCompleted(language: String, storyId: String) {
        val completed = loadCompleted(language).toMutableSet()
        // The file is rewritten only when the id is new, so a repeat completion causes no write.
        if (completed.add(storyId)) {
            val arr = JSONArray()
            for (id in completed) {
                arr.put(id)
            }
            File(dir, "$language.json").replaceText(arr.toString())
        }
    }
}
