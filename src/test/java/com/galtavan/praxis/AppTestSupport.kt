package com.galtavan.praxis

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.galtavan.praxis.data.progress.ProgressStore
import com.galtavan.praxis.data.srs.Srs

/** Helpers for driving MainActivity as a user does: launch, wait for a text, tap a text. */
val context: Context get() = ApplicationProvider.getApplicationContext()

/** Starts MainActivity and waits for Home with the shipped packs. */
fun ComposeTestRule.launchApp(): ActivityScenario<MainActivity> =
    ActivityScenario.launch(MainActivity::class.java).also { waitForText("Polish") }

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
}

fun ComposeTestRule.shows(text: String, substring: Boolean = false): Boolean =
    onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.tap(text: String, substring: Boolean = false): SemanticsNodeInteraction =
    onNodeWithText(text, substring = substring).performClick().also { waitForIdle() }

/** Stores [count] studied Polish cards, none of them due yet, as a user who studied them would have. */
fun seedStudiedCards(count: Int) {
    val later = System.currentTimeMillis() + 86_400_000L
    val cards = (1..count).map { "pol-%04d".format(it) }
        .associateWith { Srs.newCard(it).copy(dueAtMillis = later, intervalDays = 1.0, reps = 1) }
    ProgressStore(context).save("pol", cards)
}

/** What the app saved through MediaStore into [collection]: each file's uri by its relative path and name. */
fun savedMedia(collection: Uri): Map<String, Uri> =
    context.contentResolver.query(collection, arrayOf("_id", "relative_path", "_display_name"), null, null, null)!!.use {
        buildMap { while (it.moveToNext()) put(it.getString(1).trimEnd('/') + "/" + it.getString(2), ContentUris.withAppendedId(collection, it.getLong(0))) }
    }
