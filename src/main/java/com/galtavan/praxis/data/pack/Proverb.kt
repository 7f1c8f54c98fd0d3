/*
 * Holds one proverb with its translation, meaning and unlock threshold.
 */
package com.galtavan.praxis.data.pack

data class Proverb(
    val id: String,
    val text: String,
    val eng: String,
    val meaning: String,
    val unlockStudied: Int
)
