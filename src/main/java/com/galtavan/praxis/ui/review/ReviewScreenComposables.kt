/*
 * Keeps the review screen's Back and Done labels as shared composable lambdas.
 */
package com.galtavan.praxis.ui.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ReviewScreenComposables {
  /**
   * The RowScope receiver lets this be passed straight into a row-shaped content slot.
   */
  internal val backTextLambda: @Composable RowScope.() -> Unit = {
    Text("Back")
  }

  internal val doneTextLambda: @Composable RowScope.() -> Unit = {
    Text("Done")
  }
}
