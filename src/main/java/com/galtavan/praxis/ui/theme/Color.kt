/*
 * Defines the app's fixed palette as 0xAARRGGBB literals; PraxisTheme builds its dark scheme from
 * ink, Panel, glow and homeAccent, and Modifier.glass draws with Panel.
 */
package com.galtavan.praxis.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * PraxisTheme uses this as both background and onPrimary.
 */
public val ink: Color = Color(0xFF070B14)

/**
 * Alpha 0xCC is about 80%, so whatever lies behind a glass panel shows through faintly.
 */
public val Panel: Color = Color(0xCC121A28)

/**
 * Same RGB as [glow], but alpha 0x66 (about 40%).
 */
public val Stroke: Color = Color(0x66E8F1FF)

/**
 * PraxisTheme uses this as both onBackground and onSurface.
 */
public val glow: Color = Color(0xFFE8F1FF)

public val again: Color = Color(0xFFFF5A6A)

public val hard: Color = Color(0xFFFFC14A)

public val good: Color = Color(0xFF3DFFC3)

/**
 * Serves as primary in PraxisTheme's color scheme.
 */
public val homeAccent: Color = Color(0xFF7AE7FF)

public val progressAccent: Color = Color(0xFFB18CFF)

public val studioAccent: Color = Color(0xFFFF8AD4)

public val settingsAccent: Color = Color(0xFF9AA4B8)

/**
 * A per-language accent color. Unlisted languages fall back to [homeAccent].
 */

public fun languageColor(code: String): Color = when (code) {
  "deu" -> Color(0xFFFFB020)

  "nld" -> Color(0xFFFF7A45)

  "swe" -> Color(0xFF5CE1FF)

  "pol" -> Color(0xFFFF5E7A)

  "tur" -> Color(0xFFFF6B4A)

  "ita" -> Color(0xFF3DFF9A)

  "rus" -> Color(0xFF5B8CFF)

  "fra" -> Color(0xFF6EA8FF)

  "spa" -> Color(0xFFFFD36E)

  else -> homeAccent
}
