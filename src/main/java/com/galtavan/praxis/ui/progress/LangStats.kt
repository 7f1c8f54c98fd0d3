/*
 * Bundles three counts (studied, due, unseen) as one immutable value with value equality.
 */
package com.galtavan.praxis.ui.progress

data class LangStats(val studied: Int, val due: Int, val unseen: Int)
