package com.galtavan.praxis

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app: launches MainActivity under Robolectric and prints what Home shows. */
@RunWith(RobolectricTestRunner::class)
class AppLauncherTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun startShowsHomeWithThePolishPack() {
        rule.launchApp()
        println(rule.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
        assertTrue(rule.shows("Praxis · 0 pts"))
        assertTrue(rule.shows("12 cards · 3 stories · 3 proverbs"))
        // Only the active languages: German ships too but is off by default.
        assertFalse(rule.shows("German"))
    }
}
