package com.galtavan.praxis.data.settings

/** User-tunable settings. */
data class AppSettings(
    val activeLanguages: Set<String>,  // ISO 639-3 codes
    val newCardsPerDay: Int,
    val sessionSize: Int,
    val remindersEnabled: Boolean = true,
)
