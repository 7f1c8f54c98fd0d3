package com.galtavan.praxis

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.galtavan.praxis.data.progress.ProverbProgressStore
import com.galtavan.praxis.data.progress.StoryProgressStore
import com.galtavan.praxis.data.studio.StudioStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The screens that Home opens: browse, stories, listen, proverbs, and Home's "New" badges. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun newBadges() = rule.onAllNodesWithText("New", useUnmergedTree = true).fetchSemanticsNodes().size

    @Test
    fun packCardListsItsSentencesWithEnglish() {
        rule.launchApp()
        rule.tap("Polish")
        rule.waitForText("Dzień dobry.")
        assertTrue(rule.shows("Good morning."))
        assertFalse(rule.shows("Study"))
        rule.tap("Back")
        assertTrue(rule.shows("Study"))
    }

    @Test
    fun storyOpensBeatByBeatAndFinishingMarksItRead() {
        rule.launchApp()
        rule.tap("Stories")
        rule.waitForText("Poranek")
        assertTrue(rule.shows("Locked · study 5 cards to unlock"))
        rule.tap("W sklepie")
        assertFalse(rule.shows("Tomek idzie do sklepu."))

        rule.tap("Poranek")
        rule.waitForText("Anna wstaje o siódmej.")
        rule.tap("Anna wstaje o siódmej.")
        assertTrue(rule.shows("Anna gets up at seven."))
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Finish Story"))
        rule.tap("Finish Story")

        rule.waitForText("READ")
        assertEquals(setOf("pol-s1"), StoryProgressStore(context).loadCompleted("pol"))
        rule.tap("Unread")
        assertFalse(rule.shows("Poranek"))
        rule.tap("Read")
        assertTrue(rule.shows("Poranek"))
        assertFalse(rule.shows("Pies"))
    }

    @Test
    fun listenSpeaksTheUnlockedBeatsAndEveryFifthPaysAPoint() {
        seedStudiedCards(5)
        rule.launchApp()
        rule.tap("Listen")
        rule.waitForText("Listen · Polish")
        // Two unlocked stories of 3 beats, then the 5 studied phrases.
        assertTrue(rule.shows("1 / 11"))
        rule.tap("Play")
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        assertEquals("Anna wstaje o siódmej.", tts.lastSpokenText)
        rule.tap("Next")
        assertEquals("Pije kawę w kuchni.", tts.lastSpokenText)
        rule.tap("Pije kawę w kuchni.")
        assertTrue(rule.shows("She drinks coffee in the kitchen."))
        repeat(3) { rule.tap("Next") }
        assertTrue(rule.shows("5 / 11"))
        assertEquals(1, StudioStore(context).load().points)
        rule.tap("Back")
        assertTrue(tts.isStopped)
        assertTrue(rule.shows("Praxis · 1 pts"))
    }

    @Test
    fun proverbsShowWhatStudiedCardsUnlockAndAreMarkedSeen() {
        seedStudiedCards(10)
        rule.launchApp()
        rule.tap("Proverbs (3)")
        rule.waitForText("Co dwie głowy, to nie jedna.")
        assertTrue(rule.shows("Two heads are better than one."))
        assertTrue(rule.shows("Working together gives better ideas."))
        assertTrue(rule.shows("Study 20 cards to reveal"))
        assertFalse(rule.shows("Nie ma dymu bez ognia."))
        rule.waitUntil(5_000) { ProverbProgressStore(context).loadSeen("pol") == setOf("pol-p1") }
    }

    @Test
    fun newBadgesShowWhileUnlockedContentIsUnreadOrUnseen() {
        seedStudiedCards(10)
        rule.launchApp()
        rule.waitUntil(5_000) { newBadges() == 2 }
        rule.tap("Proverbs (3)")
        rule.tap("Back")
        rule.waitUntil(5_000) { newBadges() == 1 }
        rule.tap("Stories")
        for (story in listOf("Poranek", "W sklepie", "Pies")) {
            rule.tap(story)
            rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Finish Story"))
            rule.tap("Finish Story")
        }
        rule.tap("Back")
        rule.waitUntil(5_000) { newBadges() == 0 }
    }
}
