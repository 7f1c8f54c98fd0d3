/*
 * Unit tests of StudioState's priced actions and of what StudioStore loads. Each action returns a
 * new state with points taken off, or null when it is refused. Unreadable JSON loads as the empty
 * state.
 */
package com.galtavan.praxis.data.studio

import com.galtavan.praxis.context
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The studio's prices and refusals (StudioModels) and StudioStore's repairs of what it reads. */
@RunWith(RobolectricTestRunner::class)
class StudioRulesTest {
    private val red = StudioState.PALETTE[2]
    /**
     * Builds a state with the given points and a size × size grid of blank cells unless cells are
     * given.
     */
    private fun studio(points: Int, size: Int = 2, cells: List<Int> = List(size * size) { 0 }) =
        StudioState.empty().copy(points = points, size = size, cells = cells)

    @Test
    fun cellsUnlockWhenBlankAndRepaintWhenPainted() {
        // Unlocking costs 10 points and paints the cell PALETTE[0]. It is refused below 10 points,
        // on a painted cell, and at index 4, which is outside a 2 × 2 grid.
        val unlocked = studio(10).unlockCell(1)!!
        assertEquals(0, unlocked.points)
        assertEquals(listOf(0, StudioState.PALETTE[0], 0, 0), unlocked.cells)
        assertNull(studio(9).unlockCell(1))
        assertNull(unlocked.copy(points = 100).unlockCell(1))
        assertNull(studio(100).unlockCell(4))

        // Repainting costs 2 points and uses selectedColor. It is refused on a blank cell and with
        // only 1 point.
        val repainted = unlocked.copy(points = 5, selectedColor = red).paintCell(1)!!
        assertEquals(3, repainted.points)
        assertEquals(red, repainted.cells[1])
        assertNull(studio(100).paintCell(0))
        assertNull(unlocked.copy(points = 1).paintCell(1))
    }

    @Test
    fun coloursAreBoughtOnceThenSelectedFree() {
        // The first colour costs 60. Buying an owned colour only selects it, and the next colour
        // then costs 120.
        val bought = studio(60).buyColor(red)!!
        assertEquals(0, bought.points)
        assertEquals(red, bought.selectedColor)
        assertEquals(listOf(StudioState.PALETTE[0], red), bought.ownedColors)
        assertEquals(StudioState.PALETTE[0], bought.buyColor(StudioState.PALETTE[0])!!.selectedColor)
        assertNull(studio(59).buyColor(red))
        assertEquals(120, bought.colorCost())
    }

    @Test
    fun upgradeKeepsTheDrawingTopLeftAndStopsAtTheLargestSize() {
        val cells = List(9) { it + 1 }
        // Growing from size 3 to size 4 costs 225 points. Each cell keeps its x and y, and the new
        // row and column stay blank.
        val grown = studio(225, 3, cells).upgradeSize()!!
        assertEquals(4, grown.size)
        assertEquals(0, grown.points)
        assertEquals(8, grown.cells[9]) // (x=1, y=2): index 7 at size 3, 9 at size 4
        assertEquals(0, grown.cells[3])
        assertEquals(0, grown.cells[15])
        assertNull(studio(224, 3, cells).upgradeSize())
        assertNull(studio(Int.MAX_VALUE, StudioState.MAX_SIZE).upgradeSize())
        // An export costs 60 points.
        assertNull(studio(59).afterExport())
        assertEquals(0, studio(60).afterExport()!!.points)
    }

    @Test
    fun storeRepairsWhatItReads() {
        val file = File(context.filesDir, "studio.json")
        val store = StudioStore(context)
        file.writeText("""{"points": 7}""")
        assertEquals(StudioState.empty().copy(points = 7), store.load())
        // Size 40 is clamped to MAX_SIZE, the short cell list is padded with 0, and the empty
        // colour list falls back to PALETTE[0].
        file.writeText("""{"points": 7, "size": 40, "ownedColors": [], "cells": [5, 6]}""")
        val clamped = store.load()
        assertEquals(StudioState.MAX_SIZE, clamped.size)
        assertEquals(StudioState.MAX_SIZE * StudioState.MAX_SIZE, clamped.cells.size)
        assertEquals(listOf(5, 6, 0), clamped.cells.take(3))
        assertEquals(listOf(StudioState.PALETTE[0]), clamped.ownedColors)
        file.writeText("{not json")
        assertEquals(StudioState.empty(), store.load())
        store.save(clamped)
        assertEquals(clamped, store.load())
    }
}
