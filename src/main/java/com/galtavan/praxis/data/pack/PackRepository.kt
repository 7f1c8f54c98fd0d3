/*
 * Loads every language pack under the packs asset folder once and keeps the result in memory.
 * loadAll hands each language directory, in sorted order, to loadPack. loadPack reads the first
 * version's manifest, sentence lines, optional proverbs and stories into a LanguagePack. A pack
 * that fails to load is dropped instead of failing the whole list.
 */
package com.galtavan.praxis.data.pack

import android.content.res.AssetManager
import com.galtavan.praxis.data.story.StoryBuilder
import org.json.JSONArray
import org.json.JSONObject

object PackRepository {

    /**
     * Set only after a full load; once set, loadAll returns it without reading assets again.
     */
    @Volatile private var cache: List<LanguagePack>? = null

    /**
     * Keyed by language directory name; unlisted codes show the code itself.
     */
    val displayNames: Map<String, String> = mapOf(
        "deu" to "German", "fra" to "French", "ita" to "Italian", "nld" to "Dutch",
        "pol" to "Polish", "rus" to "Russian", "spa" to "Spanish", "swe" to "Swedish", "tur" to "Turkish"
    )

    fun loadAll(assets: AssetManager): List<LanguagePack> {
        cache?.let { return it }
        // Sorting fixes pack order regardless of the asset listing order.
        val langDirs = assets.children("packs").sorted()
        val result = langDirs.mapNotNull { lang -> loadPack(assets, lang) }
        cache = result
        return result
    }

    private fun loadPack(assets: AssetManager, lang: String): LanguagePack? {
        return try {
            val versions = assets.children("packs/$lang")
            // Only the first listed version directory is read; a language folder with none yields
            // no pack.
            val version = versions.firstOrNull() ?: return null
            val base = "packs/$lang/$version"

            val manifestJson = assets.open("$base/manifest.json").bufferedReader().use { it.readText() }
            val manifest = JSONObject(manifestJson)

            // Blank lines are skipped; one malformed line throws, and the outer catch drops the
            // whole pack.
            val sentences = assets.open("$base/sentences.jsonl")
                .bufferedReader()
                .use { it.lineSequence().filter { l -> l.isNotBlank() }.map { line -> parseSentence(JSONObject(line)) }.toList() }

            // A missing or unreadable proverbs file gives an empty list instead of dropping the
            // pack.
            val proverbs = try {
                val json = assets.open("$base/proverbs/proverbs.json").bufferedReader().use { it.readText() }
                // With the rule below, a third proverb declaring 5 gets 30, while one declaring 40
                // keeps 40.
                val arr = JSONArray(json)
                (0 until arr.length()).map { parseProverb(arr.getJSONObject(it)) }
            } catch (_: Exception) { emptyList() }

            // The n-th proverb unlocks no earlier than after n * 10 studied items.
            val proverbsWithUnlocks = proverbs.mapIndexed { i, p ->
                p.copy(unlockStudied = maxOf(p.unlockStudied, (i + 1) * 10))
            }

            val stories = try {
                StoryBuilder.load(assets, lang)
            } catch (_: Exception) { emptyList() }

            // Language and version fall back to the directory names when the manifest lacks those
            // keys.
            LanguagePack(
                language = manifest.optString("language", lang),
                displayName = displayNames[lang] ?: lang,
                version = manifest.optString("version", version),
                sentences = sentences,
                proverbs = proverbsWithUnlocks,
                stories = stories
            )
        } catch (_: Exception) { null }
    }

    private fun parseSentence(obj: JSONObject) = Sentence(
        id = obj.optString("id"),
        text = obj.optString("text"),
        eng = obj.optJSONArray("eng").toStringList(),
        wordRanks = obj.optJSONArray("word_ranks").toIntList(),
        difficulty = obj.optDouble("difficulty", 0.0),
        sortIndex = obj.optInt("sort_index", 0)
    )

    private fun parseProverb(obj: JSONObject) = Proverb(
        id = obj.optString("id"),
        text = obj.optString("text"),
        eng = obj.optString("eng"),
        meaning = obj.optString("meaning"),
        unlockStudied = obj.optInt("unlock_studied", 0)
    )

    /**
     * A null array, as from a missing key, gives an empty list; non-numeric elements become 0 in
     * toIntList.
     */
    private fun JSONArray?.toStringList(): List<String> = if (this == null) emptyList() else (0 until length()).map { optString(it) }
    private fun JSONArray?.toIntList(): List<Int> = if (this == null) emptyList() else (0 until length()).map { optInt(it) }
}

/**
 * Names directly under [path]. Robolectric's AssetManager also lists the files below as
 * "dir/file"; only their first segment is kept.
 */
internal fun AssetManager.children(path: String): List<String> =
    list(path)?.map { it.substringBefore('/') }?.distinct() ?: emptyList()
