/*
 * Each action checks its precondition and its price from StudioState's cost methods. On success it
 * returns a copy with the points deducted and the changed fields set. The receiver is never
 * mutated, because cells are copied with toMutableList before editing, so a caller can keep the
 * old state when null comes back.
 */
package com.galtavan.praxis.data.studio

/**
 * Pure functions for the Pixel Studio economy: each returns the new state, or null when the action
 * isn't allowed or can't be afforded.
 */

/** Buys unlocking one blank cell, painting it with the selected color. Cost grows with the art size. */
fun StudioState.unlockCell(index: Int): StudioState? {
    // The index must be in range and the cell blank. At size 4 an unlock costs 20 points.
    if (index !in cells.indices || cells[index] != 0) return null // only blank cells can be unlocked
    val cost = unlockCost()
    if (points < cost) return null
    val next = cells.toMutableList().apply { this[index] = selectedColor }
    return copy(points = points - cost, cells = next)
}

/** Repaints an unlocked cell with the selected color. */
fun StudioState.paintCell(index: Int): StudioState? {
    // Only already painted cells qualify, and repainting with the same color is still charged.
    if (index !in cells.indices || cells[index] == 0) return null // blank cells need unlocking, not painting
    val cost = paintCost()
    if (points < cost) return null
    val next = cells.toMutableList().apply { this[index] = selectedColor }
    return copy(points = points - cost, cells = next)
}

/** Upgrades the art one level (+1 size), carrying the drawing over into the top-left corner. */
fun StudioState.upgradeSize(): StudioState? {
    if (size >= StudioState.MAX_SIZE) return null
    val cost = upgradeCost()
    if (points < cost) return null
    val newSize = size + 1
    // Rows are re-indexed with the new width. From size 3 to 4, cell (x=1, y=2) moves from index 7
    // to 9, and the new right column and bottom row stay blank.
    val grown = MutableList(newSize * newSize) { 0 }
    for (y in 0 until size) {
        for (x in 0 until size) grown[y * newSize + x] = cells[y * size + x]
    }
    return copy(points = points - cost, size = newSize, cells = grown)
}

/** Buys a new color for the palette (and selects it if already owned). Price grows per owned color. */
fun StudioState.buyColor(color: Int): StudioState? {
    // Selecting an owned color costs nothing and never returns null.
    if (color in ownedColors) return copy(selectedColor = color) // already owned: just select it, free
    val cost = colorCost()
    if (points < cost) return null
    return copy(points = points - cost, ownedColors = ownedColors + color, selectedColor = color)
}

/** Charges the export cost; null if it can't be afforded. */
fun StudioState.afterExport(): StudioState? {
    val cost = exportCost()
    if (points < cost) return null
    return copy(points = points - cost)
}
