package com.galtavan.praxis.ui.home

/**
 * Maps an index to its item's content type; out-of-range indexes throw.
 */
private class ItemContentType(val contentType: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
