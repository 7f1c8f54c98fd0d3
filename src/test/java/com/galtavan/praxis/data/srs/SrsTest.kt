/*
 * Pure unit tests of Srs scheduling with a fixed clock. A new card's first Good gives one day, and
 * later Goods scale the interval by ease. Hard and Again lower ease, and ease never falls below
 * EASE_FLOOR.
 */
package com.galtavan.praxis.data.srs

import com.galtavan.praxis.data.progress.Rating
import org.junit.Assert.assertEquals
import org.junit.Test

class SrsTest {
    private val now = 1_000_000L
    private val day = 86_400_000L

    @Test
    fun newCardIsDueNowAndGoodGrowsItsIntervalByTheEase() {
        val card = Srs.newCard("s1", now)
        assertEquals(now, card.dueAtMillis)
        assertEquals(0, card.reps)
        val first = Srs.review(card, Rating.GOOD, now)
        assertEquals(1.0, first.intervalDays, 0.0)
        assertEquals(now + day, first.dueAtMillis)
        val second = Srs.review(first, Rating.GOOD, now)
        // The second Good gives 1.0 day × ease 2.5 = 2.5 days, and ease stays at 2.5.
        assertEquals(2.5, second.intervalDays, 1e-9)
        assertEquals(2, second.reps)
        assertEquals(2.5, second.ease, 0.0)
    }

    @Test
    fun hardGrowsALittleAndAgainLapses() {
        val card = Srs.newCard("s1", now).copy(intervalDays = 10.0, reps = 3)
        val hard = Srs.review(card, Rating.HARD, now)
        // Hard from 10 days gives 10 × 1.2 = 12 days and lowers ease from 2.5 to 2.35.
        assertEquals(12.0, hard.intervalDays, 1e-9)
        assertEquals(2.35, hard.ease, 1e-9)
        assertEquals(4, hard.reps)

        val again = Srs.review(card, Rating.AGAIN, now)
        assertEquals(0, again.reps)
        assertEquals(1, again.lapses)
        // Again resets reps, counts a lapse, takes 0.2 off ease and brings the card back after ten
        // minutes.
        assertEquals(2.3, again.ease, 1e-9)
        assertEquals(now + 10 * 60_000L, again.dueAtMillis)
    }

    @Test
    fun easeNeverDropsBelowTheFloor() {
        var card = Srs.newCard("s1", now)
        // Repeated lapses push ease down until it is held at EASE_FLOOR, and a Hard from there
        // leaves it at the floor.
        repeat(10) { card = Srs.review(card, Rating.AGAIN, now) }
        assertEquals(Srs.EASE_FLOOR, card.ease, 0.0)
        assertEquals(Srs.EASE_FLOOR, Srs.review(card, Rating.HARD, now).ease, 0.0)
    }
}
