/*
 * Holds two fixed composable lambdas that draw the "Progress" and "Back" labels in the progress
 * accent color.
 */
package com.galtavan.praxis.ui.progress

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galtavan.praxis.ui.theme.progressAccent

internal object ProgressScreenComposables {
    internal val progressTextLambda: @Composable () -> Unit = {
        Text("Progress", color = progressAccent)
    }

    /**
     * The RowScope receiver lets this fit row-scoped content slots, such as a Material3 button's
     * content.
     */
    internal val backTextLambda: @Composable RowScope.() -> Unit = {
        Text("Back", color = progressAccent)
    }
}
