/*
 * Per-sentence review schedule: due time, interval in days, ease, counts.
 */
package com.galtavan.praxis.data.progress

data class CardState(
    val sentenceId: String,
    val dueAtMillis: Long,
    val intervalDays: Double,
    val ease: Double,
    val reps: Int,
    val lapses: Int
)
