/*
 * Reads and writes the user's settings as one JSON object in settings.json under the app's files
 * directory. load falls back to fixed defaults when the file is missing or cannot be parsed, and
 * falls back per key when a field is absent. save rewrites the whole file and ignores any failure.
 */
package com.galtavan.praxis.data.settings

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/** Persists [AppSettings] as JSON in app-private storage. */
class SettingsStore(context: Context) {

    private val file = File(context.filesDir, "settings.json")

    fun load(): AppSettings {
        val default = AppSettings(
            activeLanguages = setOf("pol"),
            newCardsPerDay = 10,
            sessionSize = 20,
            remindersEnabled = true,
        )
        if (!file.exists()) return default
        return try {
            val o = JSONObject(file.readText())
            // An absent array gives an empty set, and an empty set falls back to the default
            // languages below, so a loaded activeLanguages is never empty.
            val arr = o.optJSONArray("activeLanguages") ?: JSONArray()
            val langs = buildSet {
                // Entries are collected into a set, so duplicates in the file collapse to one.
                for (i in 0 until arr.length()) add(arr.optString(i))
            }
            AppSettings(
                activeLanguages = langs.ifEmpty { default.activeLanguages },
                newCardsPerDay = o.optInt("newCardsPerDay", default.newCardsPerDay),
                sessionSize = o.optInt("sessionSize", default.sessionSize),
                remindersEnabled = o.optBoolean("remindersEnabled", default.remindersEnabled),
            )
        } catch (_: Exception) {
            // Malformed JSON discards every stored field, not only the bad one.
            default
        }
    }

    fun save(settings: AppSettings) {
        try {
            val arr = JSONArray().also { a -> settings.activeLanguages.forEach { a.put(it) } }
            // These keys must match the names load reads, or the saved values are silently
            // replaced by defaults.
            file.replaceText(
                JSONObject()
                    .put("activeLanguages", arr)
                    .put("newCardsPerDay", settings.newCardsPerDay)
                    .put("sessionSize", settings.sessionSize)
                    .put("remindersEnabled", settings.remindersEnabled)
                    .toString()
            )
        } catch (_: Exception) {
            // best-effort save
        }
    }
}
