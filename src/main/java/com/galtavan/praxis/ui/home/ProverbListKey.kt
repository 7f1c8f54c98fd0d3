package com.galtavan.praxis.ui.home

import com.galtavan.praxis.data.pack.Proverb

/** Maps a list index to the key of the proverb at that index. */
internal fun ProverbListKey(key: (Proverb) -> Any, items: List<Proverb>): (Int) -> Any = { index ->
    key(items[index])
}
