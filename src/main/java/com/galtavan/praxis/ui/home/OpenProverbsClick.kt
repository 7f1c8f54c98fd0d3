/*
 * Captures a pack and a callback so that later calls need no argument.
 */
package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.LanguagePack

private class OpenProverbsClick(
    val onOpenProverbs: (LanguagePack) -> Unit,
    val pack: LanguagePack,
): () -> Unit {
    override fun invoke() = onOpenProverbs(pack)
}
