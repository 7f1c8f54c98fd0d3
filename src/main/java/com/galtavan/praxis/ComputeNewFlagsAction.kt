package com.galtavan.praxis

import androidx.compose.runtime.MutableState
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.ui.progress.LangStats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Compute story and proverb "new content" flags on IO, write them into the flag states on Main.
 * A language has new content when an unlocked item has not been completed or seen yet.
 */
internal suspend fun computeNewFlags(
    activity: MainActivity,
    currentPacks: List<LanguagePack>,
    langStats: Map<String, LangStats>,
    hasNewStories: MutableState<Map<String, Boolean>>,
    hasNewProverbs: MutableState<Map<String, Boolean>>
) {
    withContext(Dispatchers.IO) {
        // If two packs share a language, associate keeps the later pack's flag.
        val stories = currentPacks.associate { pack ->
            val studied = langStats[pack.language]?.studied ?: 0
            val completed = activity.storyProgressStore.loadCompleted(pack.language)
            // With 12 studied, an uncompleted story unlocking at 10 sets the flag, one unlocking
            // at 15 does not; languages without stats count as 0 studied.
            pack.language to pack.stories.any { it.id !in completed && studied >= it.unlockStudied }
        }
        val proverbs = currentPacks.associate { pack ->
            val studied = langStats[pack.language]?.studied ?: 0
            val seen = activity.proverbProgressStore.loadSeen(pack.language)
            pack.language to pack.proverbs.any { it.id !in seen && studied >= it.unlockStudied }
        }
        // Both maps are published together on Main, only after every store read has finished.
        withContext(Dispatchers.Main) {
            hasNewStories.value = stories
            hasNewProverbs.value = proverbs
        }
    }
}
