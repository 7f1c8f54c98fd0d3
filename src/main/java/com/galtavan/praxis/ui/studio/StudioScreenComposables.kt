/*
 * Holds a shared RowScope lambda that draws a "Back" label in the studio accent color.
 */
package com.galtavan.praxis.ui.studio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galtavan.praxis.ui.theme.studioAccent

internal object StudioScreenComposables {
  /**
   * Fits a Material3 Button's RowScope content slot.
   */
  internal val backTextLambda: @Composable RowScope.() -> Unit = {
    Text("Back", color = studioAccent)
  }
}
