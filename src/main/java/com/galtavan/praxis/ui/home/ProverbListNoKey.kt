package com.galtavan.praxis.ui.home

/** Default content type for proverb list items: always null. */
internal object ProverbListNoKey : (Any?) -> Nothing? { override fun invoke(item: Any?): Nothing? = null }
