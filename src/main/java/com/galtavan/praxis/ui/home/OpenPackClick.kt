/*
 * Turns a pack-taking callback plus one pack into a parameterless function.
 */
package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.LanguagePack

private class OpenPackClick(
    val onOpenPack: (LanguagePack) -> Unit,
    val pack: LanguagePack,
): () -> Unit {
    override fun invoke() = onOpenPack(pack)
}
