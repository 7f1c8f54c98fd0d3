/*
 * Holds the whole studio as an immutable value and prices every action from its current size or
 * its palette count, so costs rise as the art grows. empty() gives the 2×2 blank starting point
 * with one owned color and no points.
 */
package com.galtavan.praxis.data.studio

/**
 * Pixel Studio: a creative side activity where points earned by studying are spent on painting and
 * growing a pixel art.
 */
data class StudioState(
    /** Points earned by studying and spent on expansion/utilities. */
    val points: Int,
    /** Art side in cells. Each new level unlocks another line/column (an expansion upgrade). */
    val size: Int,
    /** ARGB color currently in the brush. */
    val selectedColor: Int,
    /** Palette colors already unlocked with points. */
    val ownedColors: List<Int>,
    /** size*size cells: 0 = blank (unlock with points), otherwise ARGB. */
    val cells: List<Int>,
) {
    fun unlockCost() = size * 5            // unlock one blank cell
    /**
     * Integer halving with a floor of 2: sizes 2 to 5 cost 2, and size 10 costs 5.
     */
    fun paintCost() = (size / 2).coerceAtLeast(2) // re-paint a cell
    fun upgradeCost() = size * size * 25   // grow the art
    /**
     * The price doubles per owned color, capped at 10 doublings: 1 owned color costs 60, and 10 or
     * more cost 30720.
     */
    fun colorCost() = 30 * (1 shl ownedColors.size.coerceAtMost(10)) // each new color costs more
    fun exportCost() = size * size * 15    // bigger work, higher price

    companion object {
        const val MIN_SIZE = 2
        /**
         * This upper bound is enforced by upgradeSize and by StudioStore.load when clamping.
         */
        const val MAX_SIZE = 32
        val PALETTE = listOf(
            0xFF222222.toInt(), 0xFFFFFFFF.toInt(), 0xFFE53935.toInt(),
            0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFFDD835.toInt(),
            0xFF8E24AA.toInt(), 0xFFFB8C00.toInt(), 0xFF26C6DA.toInt(),
        )

        fun empty(): StudioState = StudioState(
            points = 0,
            size = MIN_SIZE,
            selectedColor = PALETTE[0],
            ownedColors = listOf(PALETTE[0]),
            cells = MutableList(MIN_SIZE * MIN_SIZE) { 0 },
        )
    }
}
