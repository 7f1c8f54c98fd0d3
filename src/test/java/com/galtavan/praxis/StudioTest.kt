/*
 * Runs the app end to end under Robolectric and Compose. Points earned in Study are spent in
 * Studio, first on a blank cell and then on an exported PNG. After each spend the test checks the
 * screen, StudioStore and the saved MediaStore image. State is seeded through StudioStore before
 * launch, so the app starts with 68 points.
 */
package com.galtavan.praxis

import android.provider.MediaStore
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.galtavan.praxis.data.studio.StudioState
import com.galtavan.praxis.data.studio.StudioStore
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudioTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Clicks the first node whose whole text is the blank-cell mark, then waits for the UI to
     * settle before the caller asserts.
     */
    private fun tapBlankCell() {
        rule.onAllNodesWithText("·")[0].performClick()
        rule.waitForIdle()
    }

    @Test
    fun studioSpendsStudyPointsOnACellAndAnExportedPng() {
        StudioStore(context).save(StudioState.empty().copy(points = 68))
        val app = rule.launchApp()
        rule.tap("Study")
        rule.tap("Good")
        rule.tap("Home")
        rule.tap("Studio")
        // The 68 seeded points plus 2 for one Good rating give 70.
        rule.waitForText("Studio · 70 pts")

        tapBlankCell()
        // Unlocking a cell costs 10, so 70 - 10 = 60, and cell 0 is painted PALETTE[0].
        assertTrue(rule.shows("Studio · 60 pts"))
        assertEquals(StudioState.PALETTE[0], StudioStore(context).load().cells[0])
        rule.tap("Export PNG · 60 pts")
        assertTrue(rule.shows("Saved to Pictures/Praxis"))
        val (path, png) = savedMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).entries.single()
        assertTrue(path, path.startsWith("Pictures/Praxis/praxis-studio-"))
        val image = ImageIO.read(context.contentResolver.openInputStream(png))
        assertEquals(64, image.width)
        assertEquals(StudioState.PALETTE[0], image.getRGB(0, 0))

        // The 60-point export left 0 points, so this unlock is refused and the saved cell stays as
        // it was after the restart.
        tapBlankCell()
        assertTrue(rule.shows("Not enough points"))
        assertTrue(rule.shows("Studio · 0 pts"))
        app.recreate()
        rule.waitForText("Praxis · 0 pts")
        assertEquals(StudioState.PALETTE[0], StudioStore(context).load().cells[0])
    }
}
