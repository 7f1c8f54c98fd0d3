package com.galtavan.praxis.ui.home

/**
 * Maps a list index to that item's key; index must be within items.
 */
private class ItemKey(val key: (Any?) -> Any, val items: List<Any?>) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(items[index])
}
