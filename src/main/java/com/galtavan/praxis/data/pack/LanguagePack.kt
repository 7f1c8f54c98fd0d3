package com.galtavan.praxis.data.pack

import com.galtavan.praxis.data.story.Story

/**
 * One language's pack as loaded from assets/packs/<language>/<version>.
 */
data class LanguagePack(
    val language: String,
    val displayName: String,
    val version: String,
    val sentences: List<Sentence>,
    val proverbs: List<Proverb>,
    val stories: List<Story>
)
