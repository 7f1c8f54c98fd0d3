package com.galtavan.praxis.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.galtavan.praxis.data.pack.Proverb

/** Item content for one proverb row; a proverb is unlocked once enough words are studied. */
internal fun ProverbItem(
    items: List<Proverb>,
    studiedCount: Int,
    accent: Color,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val proverb = items[index]
    ProverbRow(proverb, studiedCount >= proverb.unlockStudied, accent)
}
