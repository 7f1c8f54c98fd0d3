package com.galtavan.praxis.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galtavan.praxis.ui.theme.settingsAccent

/**
 * These lambdas capture no state; the text colour is read from settingsAccent when they compose.
 */
internal object ComposableSingletonsSettingsScreenKt {
  internal val `lambda$-1743506271`: @Composable () -> Unit = {
    Text("Settings",
        color = settingsAccent)
  }

  internal val `lambda$566368672`: @Composable RowScope.() -> Unit = {
    Text("Back", color = settingsAccent)
  }
}
