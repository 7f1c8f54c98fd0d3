package com.galtavan.praxis.data.story

import android.content.res.AssetManager
import com.galtavan.praxis.data.pack.children
import org.json.JSONArray
import org.json.JSONObject

object StoryBuilder {

    /**
     * Reads packs/<language>/<version>/stories/stories.json from the first version directory, as
     * PackRepository does for the rest of the pack. A missing file throws; the caller decides.
     */
    fun load(assets: AssetManager, language: String): List<Story> {
        val version = assets.children("packs/$language").firstOrNull() ?: return emptyList()
        val json = assets.open("packs/$language/$version/stories/stories.json")
            .bufferedReader().use { it.readText() }
        val arr = JSONArray(json)
        return (0 until arr.length()).map { parseStory(arr.getJSONObject(it), language) }
    }

    /** Ids of the stories whose threshold [studied] meets. */
    fun unlocked(stories: List<Story>, studied: Int): Set<String> =
        stories.filter { studied >= it.unlockStudied }.map { it.id }.toSet()

    private fun parseStory(obj: JSONObject, language: String): Story {
        val beats = obj.optJSONArray("beats") ?: JSONArray()
        return Story(
            id = obj.optString("id"),
            language = obj.optString("language", language),
            title = obj.optString("title"),
            titleEng = obj.optString("title_eng"),
            level = obj.optInt("level", 1),
            unlockStudied = obj.optInt("unlock_studied", 0),
            beats = (0 until beats.length()).map {
                val beat = beats.getJSONObject(it)
                StoryBeat(beat.optString("text"), beat.optString("eng"))
            }
        )
    }
}
