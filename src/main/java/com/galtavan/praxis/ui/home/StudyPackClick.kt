/*
 * Holds one pack and forwards it to the callback on every invoke.
 */
package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.LanguagePack

private class StudyPackClick(
    val onStudy: (LanguagePack) -> Unit,
    val pack: LanguagePack,
): () -> Unit {
    override fun invoke() = onStudy(pack)
}
