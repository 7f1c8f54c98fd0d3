/*
 * Provides the frosted-glass look: one shared rounded shape, a modifier that clips, fills and
 * outlines any composable, and a Material3 button tinted entirely from a single color. In glass,
 * clip runs first so the Panel fill stays inside the rounded corners, and the border is drawn with
 * the same shape and the accent at 55% alpha.
 */
package com.galtavan.praxis.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Shared by glass and GlassButton so panels and buttons have matching 18dp corners.
 */
public val GlassShape: RoundedCornerShape = RoundedCornerShape(18.dp)

/** A frosted-glass panel: translucent dark fill, soft border, rounded shape. */

public fun Modifier.glass(accent: Color = Stroke): Modifier =
    clip(GlassShape).background(Panel).border(width = 1.dp, color = accent.copy(alpha = 0.55f),
    shape = GlassShape)

/** A button tinted in [color] with a single-line label. */

@Composable
public fun GlassButton(
  label: String,
  color: Color,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onClick: () -> Unit,
) {
  // All four button colors come from color: a 22% fill with full-strength text when enabled, an 8%
  // fill with 35% text when disabled; height is forced to 56dp on top of the caller's modifier.
  Button(
    onClick = onClick,
    modifier = modifier.height(56.dp),
    enabled = enabled,
    shape = GlassShape,
    colors = ButtonDefaults.buttonColors(containerColor = color.copy(alpha = 0.22f),
        contentColor = color, disabledContainerColor = color.copy(alpha = 0.08f),
        disabledContentColor = color.copy(alpha = 0.35f)),
    contentPadding = PaddingValues(horizontal = 4.dp),
  ) {
    // With softWrap off and maxLines 1, a label too wide for the 4dp-padded button is cut off
    // rather than wrapped.
    Text(label, softWrap = false, maxLines = 1,
        style = MaterialTheme.typography.labelMedium)
  }
}
