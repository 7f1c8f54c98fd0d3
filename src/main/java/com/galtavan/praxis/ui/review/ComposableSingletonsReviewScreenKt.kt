package com.galtavan.praxis.ui.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda here captures nothing, so one shared instance serves every use.
 */
internal object ComposableSingletonsReviewScreenKt {
  internal val `lambda$-1330744360`: @Composable RowScope.() -> Unit = {
    Text("Back")
  }

  internal val `lambda$2027887589`: @Composable RowScope.() -> Unit = {
    Text("Done")
  }
}
