/*
 * Draws a pixel-art editor from a StudioState snapshot and reports taps and button presses through
 * callbacks, without editing that state itself. The only state it keeps is the local zoom and pan
 * of the canvas view. Points, sizes and costs are read from the state on each recomposition, so
 * after a callback the caller must supply a new state for the screen to change. Palette taps
 * become pick or buy calls depending on ownership, and canvas taps send the flat cell index.
 */
package com.galtavan.praxis.ui.studio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.studio.StudioState
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.ink
import com.galtavan.praxis.ui.theme.studioAccent

/**
 * Studio: a pinch/pan pixel-art canvas, palette strip, buy + resize +
 * export-PNG bar. This screen only renders [StudioState] and forwards
 * taps via [onTapCell].
 */
@Composable
fun StudioScreen(
    state: StudioState,
    status: String,
    onTapCell: (Int) -> Unit,
    onPickColor: (Int) -> Unit,
    onBuyColor: (Int) -> Unit,
    onUpgrade: () -> Unit,
    onExport: () -> Unit,
    onBack: () -> Unit
) {
    // Pan/zoom only (no rotate); detectTransformGestures' rotation factor is ignored.
    var zoom by remember { mutableFloatStateOf(1f) }
    // Pan accumulates without bounds, so repeated drags can move the grid out of view. Neither
    // value is reset when the grid size changes, because remember has no key here.
    var pan by remember { mutableStateOf(Offset.Zero) }

    // The Scaffold's content padding is applied before the extra 12 dp so the content clears the
    // top bar.
    Scaffold(topBar = {
        TopAppBar(title = { Text("Studio · ${state.points} pts", color = studioAccent) },
            navigationIcon = {
                TextButton(onClick = onBack) { Text("Back", color = studioAccent) }
            })
    }) { pad ->
        Column(
            modifier = Modifier.fillMaxSize().padding(pad).padding(12.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Actions: upgrade size + export.
            if (state.size < StudioState.MAX_SIZE) {
                // This button is hidden once size reaches MAX_SIZE, so onUpgrade is reachable only
                // below that size.
                TextButton(onClick = onUpgrade) {
                    // The label previews the next size; at size 8 it reads "Upgrade to 9×9" with
                    // that upgrade's cost.
                    Text("Upgrade to ${state.size + 1}×${state.size + 1} · ${state.upgradeCost()} pts",
                        color = studioAccent)
                }
            }
            TextButton(onClick = onExport) {
                Text("Export PNG · ${state.exportCost()} pts", color = studioAccent)
            }
            // This cost summary is recomputed from the state on each recomposition and is shown at
            // every size, unlike the upgrade button.
            Text("${state.size}×${state.size} · unlock ${state.unlockCost()} · paint ${state.paintCost()} · color ${state.colorCost()}",
                color = glow.copy(alpha = 0.7f), style = MaterialTheme.typography.bodySmall)
            // A blank or whitespace-only status adds no row at all.
            if (status.isNotBlank()) {
                Text(status, color = glow, style = MaterialTheme.typography.bodySmall)
            }

            // Palette strip: tap an owned swatch to select, an unowned one to buy.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp).glass(studioAccent).padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top
            ) {
                // Every palette entry is drawn whether owned or not; ownership only changes its
                // opacity and which callback a tap fires.
                for (c in StudioState.PALETTE) {
                    val owned = c in state.ownedColors
                    // The selected swatch gets a 2 dp accent border and the others a faint 1 dp
                    // one.
                    val selected = c == state.selectedColor
                    Box(
                        modifier = Modifier.size(28.dp).clip(CircleShape)
                            .background(Color(c).copy(alpha = if (owned) 1f else 0.25f))
                            .border(width = if (selected) 2.dp else 1.dp,
                                color = if (selected) studioAccent else glow.copy(alpha = 0.25f), shape = CircleShape)
                            .clickable { if (owned) onPickColor(c) else onBuyColor(c) }
                    )
                }
            }

            // Canvas: pinch to zoom, drag to pan, tap a cell to recolor.
            Box(
                modifier = Modifier.fillMaxWidth().weight(1f).glass(studioAccent).padding(6.dp)
                    .pointerInput(state.size) {
                        // The centroid and rotation arguments are discarded. Zoom is multiplied
                        // and then clamped, so a 2× pinch at zoom 4 gives 8 and is stored as 6,
                        // while a pinch-in at zoom 1 stays at 1. Keying pointerInput on state.size
                        // restarts this detector whenever the grid size changes.
                        detectTransformGestures { _, panChange, zoomChange, _ ->
                            zoom = (zoom * zoomChange).coerceIn(1f, 6f)
                            // The pan delta is added in pixels as-is and is not divided by the
                            // current zoom.
                            pan += panChange
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The grid has state.size columns and lays items out row by row, so index idx sits
                // at row idx / size, column idx % size. With size 8, index 19 is row 2, column 3.
                // The square aspect ratio keeps cells square, and the graphics layer scales and
                // shifts the drawing without changing the grid's laid-out size.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(state.size),
                    modifier = Modifier.fillMaxWidth().aspectRatio(1f).graphicsLayer(
                        scaleX = zoom, scaleY = zoom, translationX = pan.x, translationY = pan.y
                    )
                ) {
                    // The item count comes from cells.size rather than size squared, so the grid
                    // renders whatever list the state holds.
                    items(state.cells.size) { idx ->
                        val cell = state.cells[idx]
                        // A value of 0 marks an unpainted cell, which is drawn in ink. Any other
                        // int is treated as an ARGB color.
                        val empty = cell == 0
                        Box(
                            modifier = Modifier.aspectRatio(1f).padding(0.5.dp).clip(RoundedCornerShape(2.dp))
                                .background(if (empty) ink else Color(cell))
                                .clickable { onTapCell(idx) },
                            contentAlignment = Alignment.Center
                        ) {
                            // Empty cells show a faint dot so the grid stays visible against the
                            // ink background.
                            if (empty) Text("·", color = glow.copy(alpha = 0.25f))
                        }
                    }
                }
            }
        }
    }
}
