/*
 * Holds two prebuilt composable lambdas for story screens, an empty-state message and a finish
 * label, kept as values so callers pass the same lambda instance instead of writing a new one
 * inline.
 */
package com.galtavan.praxis.ui.story

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.good

internal object StoryScreensComposables {
  /**
   * The LazyItemScope receiver lets this be passed straight in as a lazy list item's content; glow
   * at 60% alpha dims the message.
   */
  internal val noStoriesTextLambda: @Composable LazyItemScope.() -> Unit = {
    Text("No stories found for this filter.", modifier = Modifier.padding(16.dp),
        color = glow.copy(alpha = 0.6f))
  }

  /**
   * The RowScope receiver matches the content slot of a Material3 Button.
   */
  internal val finishStoryTextLambda: @Composable RowScope.() -> Unit = {
    Text("Finish Story", color = good)
  }
}
