/*
 * Wraps content in MaterialTheme, using a dark color scheme built from the palette in Color.kt and
 * the Typography from Type.kt.
 */
package com.galtavan.praxis.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

@Composable
public fun PraxisTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  dynamicColor: Boolean = true,
  content: @Composable () -> Unit,
) {
  // Only six scheme roles are set here; every other role keeps darkColorScheme's defaults.
  MaterialTheme(
    colorScheme = darkColorScheme(primary = homeAccent, onPrimary = ink, background = ink,
        onBackground = glow, surface = Panel, onSurface = glow),
    typography = Typography,
    content = content,
  )
}
