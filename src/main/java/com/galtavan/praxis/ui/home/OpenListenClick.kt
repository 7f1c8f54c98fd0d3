/*
 * Binds a pack to a callback that takes a pack, giving a no-argument function.
 */
package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.LanguagePack

private class OpenListenClick(
    val onOpenListen: (LanguagePack) -> Unit,
    val pack: LanguagePack,
): () -> Unit {
    override fun invoke() = onOpenListen(pack)
}
