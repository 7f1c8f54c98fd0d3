/*
 * Holds one pack sentence with translations, word ranks, difficulty and ordering.
 */
package com.galtavan.praxis.data.pack

data class Sentence(
    val id: String,
    val text: String,
    val eng: List<String>,
    val wordRanks: List<Int>,
    val difficulty: Double,
    val sortIndex: Int
)
