/*
 * Robolectric UI tests of the study session. Rating a card writes its schedule through
 * ProgressStore, uses up the daily new-card allowance kept in NewCardLog and pays studio points. A
 * failed save leaves the card in the session and pays nothing. Other tests cover the Progress tab
 * counts, the order in which due and new cards are queued, and the speak, record and play-back
 * controls. Stores are seeded or read directly through their classes around the UI, so each test
 * relies on launchApp reading them.
 */
package com.galtavan.praxis

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.galtavan.praxis.data.progress.ProgressStore
import com.galtavan.praxis.data.settings.NewCardLog
import com.galtavan.praxis.data.shadow.ShadowEngine
import com.galtavan.praxis.data.srs.Srs
import com.galtavan.praxis.data.studio.StudioStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StudyTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun studySavesTheRatedCardPaysPointsAndReturnsHome() {
        rule.launchApp()
        rule.tap("Study")
        rule.waitForText("Polish · 10 left")
        rule.tap("Dzień dobry.")
        assertTrue(rule.shows("Good morning."))
        rule.tap("Good")

        // The first card, shown as "Dzień dobry.", gets one repetition and a due time in the
        // future after one Good.
        val card = ProgressStore(context).load("pol").getValue("pol-0001")
        assertEquals(1, card.reps)
        assertTrue(card.dueAtMillis > System.currentTimeMillis())
        assertEquals(1, NewCardLog(context).usedToday("pol"))
        // One Good rating pays 2 points.
        assertEquals(2, StudioStore(context).load().points)
        assertTrue(rule.shows("Jak się masz?"))
        assertTrue(rule.shows("Polish · 9 left"))

        // Each of the nine remaining cards is rated Again, which ends the session.
        repeat(9) { rule.tap("Again") }
        rule.waitForText("Session complete.")
        rule.tap("Done")
        // The nine AGAIN cards come back in ten minutes: none is due yet.
        rule.waitForText("Praxis · 2 pts")
        assertTrue(rule.shows("quiz · cards ready to grow"))
    }

    @Test
    fun aRatingThatCannotBeSavedKeepsTheCardAndPaysNothing() {
        rule.launchApp()
        rule.tap("Study")
        // An I/O error on save: the progress folder is no longer a folder.
        File(context.filesDir, "progress").apply { deleteRecursively(); writeText("") }
        rule.tap("Good")
        assertTrue(rule.shows("Could not save progress"))
        assertTrue(rule.shows("Polish · 10 left"))
        assertEquals(0, StudioStore(context).load().points)
    }

    @Test
    fun progressTabShowsTheCountsAfterARating() {
        rule.launchApp()
        rule.tap("Study")
        rule.tap("Good")
        rule.tap("Home")
        rule.tap("Progress")
        assertTrue(rule.shows("Polish"))
        // Of the 12 Polish sentences, 1 has been rated, none is due yet and 11 are still new.
        assertTrue(rule.shows("1 studied · 0 due · 11 new"))
        rule.tap("Back")
        assertTrue(rule.shows("Praxis · 2 pts"))
    }

    @Test
    fun sessionTakesDueCardsFirstThenNewOnesWithinTodaysAllowance() {
        val store = ProgressStore(context)
        val past = System.currentTimeMillis() - 1000
        // The card became due one second ago, so it counts as due at launch.
        store.save("pol", mutableMapOf("pol-0012" to Srs.newCard("pol-0012", past)))
        // Seven new cards recorded today leave 3 of the 10-card daily allowance.
        repeat(7) { NewCardLog(context).record("pol") }
        rule.launchApp()
        assertTrue(rule.shows("quiz · 1 due for review"))
        rule.tap("Study")
        // 1 due card, then 10 - 7 = 3 new ones.
        rule.waitForText("Polish · 4 left")
        assertTrue(rule.shows("Dziękuję bardzo."))
    }

    @Test
    fun shadowingSpeaksRecordsAndPlaysBackTheCard() {
        rule.launchApp()
        rule.tap("Study")
        rule.tap("Play")
        assertEquals("Dzień dobry.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        // Without RECORD_AUDIO granted, Rec shows a prompt instead of recording.
        rule.tap("Rec")
        assertTrue(rule.shows("Microphone permission needed"))
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rule.tap("Rec")
        assertTrue(rule.shows("Recording…"))
        // The shadow microphone captures nothing: the take is written as a microphone would.
        val take = ShadowEngine(context).fileFor("pol-0001").apply { writeBytes(ByteArray(64)) }
        // Registers a 500 ms duration for the take so the shadow MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.absolutePath), ShadowMediaPlayer.MediaInfo(500, 0))
        rule.tap("Stop")
        assertTrue(rule.shows("Saved"))
        rule.tap("Me")
        assertTrue(rule.shows("Playing… (64 bytes)"))
        rule.tap("Good")
        // 2 for Good and 2 for the recording.
        assertEquals(4, StudioStore(context).load().points)

        // Nothing is written to this take, so stopping reports it as empty.
        rule.tap("Rec")
        rule.tap("Stop")
        assertTrue(rule.shows("Recording was empty"))
    }
}
