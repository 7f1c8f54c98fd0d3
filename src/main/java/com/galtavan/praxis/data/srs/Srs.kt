/*
 * Spaced repetition over CardState: a successful answer multiplies the interval, a lapse resets it
 * to a few minutes. The ease never drops below EASE_FLOOR.
 */
package com.galtavan.praxis.data.srs

import com.galtavan.praxis.data.progress.CardState
import com.galtavan.praxis.data.progress.Rating

object Srs {
    const val START_EASE = 2.5
    const val EASE_FLOOR = 1.3
    /** An AGAIN card comes back after ten minutes. */
    const val AGAIN_DAYS = 10.0 / (24 * 60)
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /** A card never reviewed: due now. */
    fun newCard(sentenceId: String, now: Long = System.currentTimeMillis()) = CardState(
        sentenceId = sentenceId,
        dueAtMillis = now,
        intervalDays = 0.0,
        ease = START_EASE,
        reps = 0,
        lapses = 0
    )

    /** The card's next state after being rated [rating] at [now]. */
    fun review(card: CardState, rating: Rating, now: Long = System.currentTimeMillis()): CardState {
        val next = when (rating) {
            Rating.AGAIN -> card.copy(
                intervalDays = AGAIN_DAYS,
                ease = (card.ease - 0.2).coerceAtLeast(EASE_FLOOR),
                reps = 0,
                lapses = card.lapses + 1
            )
            // A new card (interval 0) starts at one day either way.
            Rating.HARD -> card.copy(
                intervalDays = (card.intervalDays * 1.2).coerceAtLeast(1.0),
                ease = (card.ease - 0.15).coerceAtLeast(EASE_FLOOR),
                reps = card.reps + 1
            )
            Rating.GOOD -> card.copy(
                intervalDays = (card.intervalDays * card.ease).coerceAtLeast(1.0),
                reps = card.reps + 1
            )
        }
        return next.copy(dueAtMillis = now + (next.intervalDays * DAY_MILLIS).toLong())
    }
}
