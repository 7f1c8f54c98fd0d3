package com.galtavan.praxis.ui.studio

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galtavan.praxis.ui.theme.studioAccent

internal object ComposableSingletonsStudioScreenKt {
  /**
   * Back-button label; it captures nothing, so one instance is shared.
   */
  internal val `lambda$-1560402458`: @Composable RowScope.() -> Unit = {
    Text("Back", color = studioAccent)
  }
}
