package com.galtavan.praxis.ui.home

/**
 * Returns null for every item, so all items share one content type.
 */
private val DefaultContentType: (Any?) -> Nothing? = { null }
