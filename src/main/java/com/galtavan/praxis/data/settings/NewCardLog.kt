package com.galtavan.praxis.data.settings

import android.content.Context
import com.galtavan.praxis.data.replaceText
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/** Tracks how many brand-new cards were introduced today, per language. Resets at each calendar day. */
class NewCardLog(context: Context) {

    private val file = File(context.filesDir, "new_cards.json")
    /**
     * The date is the device's local calendar day; Locale.US keeps the digits ASCII so stored and
     * current strings still compare equal after a locale change.
     */
    private val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private fun today(): String = fmt.format(Date())

    /** New cards already introduced today for [language]. */
    fun usedToday(language: String): Int {
        if (!file.exists()) return 0
        return try {
            val root = JSONObject(file.readText())
            // A file stamped with any other day reads as zero, so the day rollover needs no
            // explicit reset.
            if (root.optString("date") != today()) return 0
            root.optJSONObject("counts")?.optInt(language, 0) ?: 0
        } catch (_: Exception) {
            0
        }
    }

    /** Records that one more new card was introduced today for [language]. */
    fun record(language: String) {
        try {
            val date = today()
            val root = if (file.exists()) {
                try {
                    JSONObject(file.readText())
                } catch (_: Exception) {
                    JSONObject()
                }
            } else {
                JSONObject()
            }
            // Counts from an earlier day are dropped here, so only today's date and counts are
            // ever written back.
            val counts =
                if (root.optString("date") == date) root.optJSONObject("counts") ?: JSONObject()
                else JSONObject()
            counts.put(language, counts.optInt(language, 0) + 1)
            // The whole file is rewritten on each call, so it holds a single date at most.
            file.replaceText(JSONObject().put("date", date).put("counts", counts).toString())
        } catch (_: Exception) {
            // best effort
        }
    }
}
