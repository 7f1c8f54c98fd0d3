/*
 * Checks the shipped asset packs through PackRepository and StoryBuilder. It covers which
 * languages load and in what order, plus the Polish pack's sentences, proverbs, stories and unlock
 * thresholds.
 */
package com.galtavan.praxis.data.pack

import com.galtavan.praxis.context
import com.galtavan.praxis.data.story.StoryBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackDataTest {
    @Test
    fun shippedPacksLoadWithTheirSentencesProverbsAndStories() {
        val packs = PackRepository.loadAll(context.assets)
        assertEquals(listOf("deu", "pol"), packs.map { it.language })
        // Index 1 is Polish, because the languages load as deu and then pol.
        val pol = packs[1]
        assertEquals("Polish", pol.displayName)
        assertEquals(12, pol.sentences.size)
        assertEquals(listOf("Good morning."), pol.sentences[0].eng)
        // The n-th proverb unlocks no earlier than after n * 10 studied cards.
        assertEquals(listOf(10, 20, 30), pol.proverbs.map { it.unlockStudied })
        // These story thresholds of 0, 5 and 10 drive the unlocked-set checks below.
        assertEquals(listOf(0, 5, 10), pol.stories.map { it.unlockStudied })
        assertEquals("Anna gets up at seven.", pol.stories[0].beats[0].eng)
        assertEquals("pol", pol.stories[0].language)
    }

    @Test
    fun storiesUnlockAtTheirThreshold() {
        val stories = StoryBuilder.load(context.assets, "pol")
        // A story unlocks once the studied count reaches its threshold. A count of 4 opens only
        // the first story, 5 adds the second, and 11 is past all three.
        assertEquals(setOf("pol-s1"), StoryBuilder.unlocked(stories, 4))
        assertEquals(setOf("pol-s1", "pol-s2"), StoryBuilder.unlocked(stories, 5))
        assertEquals(setOf("pol-s1", "pol-s2", "pol-s3"), StoryBuilder.unlocked(stories, 11))
    }
}
