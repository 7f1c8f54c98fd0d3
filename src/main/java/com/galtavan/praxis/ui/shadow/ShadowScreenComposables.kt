/*
 * Provides the shadow screen's title and its Back, Play model and Play me labels as shared
 * composable lambdas.
 */
package com.galtavan.praxis.ui.shadow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ShadowScreenComposables {
  /**
   * Only this one lacks a RowScope receiver, so it suits non-row slots such as a title.
   */
  internal val shadowTextLambda: @Composable () -> Unit = {
    Text("Shadow")
  }

  internal val backTextLambda: @Composable RowScope.() -> Unit = {
    Text("Back")
  }

  internal val playModelTextLambda: @Composable RowScope.() -> Unit = {
    Text("Play model")
  }

  internal val playMeTextLambda: @Composable RowScope.() -> Unit = {
    Text("Play me")
  }
}
