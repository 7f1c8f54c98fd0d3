package com.galtavan.praxis.ui.shadow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The three RowScope lambdas can only be invoked inside a row scope; the title lambda needs none.
 */
internal object ComposableSingletonsShadowScreenKt {
  internal val `lambda$777883589`: @Composable () -> Unit = {
    Text("Shadow")
  }

  internal val `lambda$1330005862`: @Composable RowScope.() -> Unit = {
    Text("Back")
  }

  internal val `lambda$416822574`: @Composable RowScope.() -> Unit = {
    Text("Play model")
  }

  internal val `lambda$1643381333`: @Composable RowScope.() -> Unit = {
    Text("Play me")
  }
}
