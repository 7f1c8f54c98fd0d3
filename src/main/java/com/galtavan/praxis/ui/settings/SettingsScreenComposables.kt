/*
 * Supplies the settings screen's title and Back label as composable lambdas, both tinted with
 * settingsAccent.
 */
package com.galtavan.praxis.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galtavan.praxis.ui.theme.settingsAccent

internal object SettingsScreenComposables {
  /**
   * Unlike backTextLambda, this has no RowScope receiver, so it fits slots without a row scope.
   */
  internal val settingsTextLambda: @Composable () -> Unit = {
    Text("Settings",
        color = settingsAccent)
  }

  internal val backTextLambda: @Composable RowScope.() -> Unit = {
    Text("Back", color = settingsAccent)
  }
}
