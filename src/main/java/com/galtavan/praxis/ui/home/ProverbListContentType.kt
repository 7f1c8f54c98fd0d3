package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.Proverb

/** Maps a list index to the content type of the proverb at that index. */
internal fun ProverbListContentType(contentType: (Proverb) -> Any?, items: List<Proverb>): (Int) -> Any? = { index ->
    contentType(items[index])
}
