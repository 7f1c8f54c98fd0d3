/*
 * Fixes the pack argument of a callback, yielding a plain zero-argument function.
 */
package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.LanguagePack

private class OpenStoriesClick(
    val onOpenStories: (LanguagePack) -> Unit,
    val pack: LanguagePack,
): () -> Unit {
    override fun invoke() = onOpenStories(pack)
}
