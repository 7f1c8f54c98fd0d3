package com.galtavan.praxis.ui.home

/** Default content type for proverb list items: always null. */
internal object ProverbListDefaultContentType : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
