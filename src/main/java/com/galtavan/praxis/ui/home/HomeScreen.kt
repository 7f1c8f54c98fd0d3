/*
 * Stateless Compose screens for browsing language packs. HomeScreen draws one card per pack,
 * showing its card, story and proverb counts and its review status, and passes each tap to a
 * callback from the caller. SentenceListScreen lists sentences through SentenceRow.
 * ProverbListScreen shows each proverb through ProverbRow, either unlocked or locked depending on
 * studiedCount, and reports the unlocked ids back. No screen holds state of its own: due counts,
 * points, "new" flags and studied counts all come from the caller; the flag maps are keyed by
 * pack.language, and dueCounts by "<language>:due".
 */
package com.galtavan.praxis.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.data.pack.Proverb
import com.galtavan.praxis.data.pack.Sentence
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.good
import com.galtavan.praxis.ui.theme.languageColor

/**
 * Each per-pack value is looked up in a map by pack.language ("<language>:due" for the due
 * count). Missing entries fall back to 0 or
 * false, so callers may pass maps that cover only some packs, or omit the two flag maps entirely.
 */
@Composable
fun HomeScreen(
    packs: List<LanguagePack>,
    dueCounts: Map<String, Int>,
    points: Int,
    onOpenPack: (LanguagePack) -> Unit,
    onStudy: (LanguagePack) -> Unit,
    onOpenStories: (LanguagePack) -> Unit,
    onOpenListen: (LanguagePack) -> Unit,
    onOpenProverbs: (LanguagePack) -> Unit,
    hasNewStories: Map<String, Boolean> = emptyMap(),
    hasNewProverbs: Map<String, Boolean> = emptyMap()
) {
    // The points total appears in the top bar's title and is redrawn whenever the caller passes a
    // new value.
    Scaffold(topBar = { TopAppBar(title = { Text("Praxis · $points pts", color = good) }) }) { pad ->
        if (packs.isEmpty()) {
            Text("No packs found in assets/packs.", modifier = Modifier.padding(pad).padding(16.dp))
            // Returning from the Scaffold content lambda here means the LazyColumn is never
            // composed, so an empty pack list shows only this message.
            return@Scaffold
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // LazyColumn requires unique item keys, so every pack in the list must have a distinct
            // language.
            items(packs, key = { it.language }) { pack ->
                val dueCount = dueCounts["${pack.language}:due"] ?: 0
                val hasNewStory = hasNewStories[pack.language] ?: false
                val hasNewProverb = hasNewProverbs[pack.language] ?: false
                val accent = languageColor(pack.language)
                // The clickable modifier comes after padding, so the outer 16dp margin does not
                // respond to taps. The inner action texts have their own clickables, which receive
                // taps first, so tapping "Study" calls onStudy rather than onOpenPack.
                Column(
                    modifier = Modifier.fillMaxWidth().glass(accent).padding(16.dp).clickable { onOpenPack(pack) }
                ) {
                    Text(pack.displayName, color = accent, style = MaterialTheme.typography.titleLarge)
                    Spacer(Modifier.height(2.dp))
                    // Shows the sizes of the pack's cards, stories and proverbs lists, for example
                    // "120 cards · 4 stories · 6 proverbs".
                    Text(
                        "${pack.sentences.size} cards · ${pack.stories.size} stories · ${pack.proverbs.size} proverbs",
                        color = glow.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f) gives the Study column all the width left over, which pushes
                        // the badges and the other actions to the row's right end.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "Study",
                                modifier = Modifier.clickable { onStudy(pack) }.padding(12.dp),
                                color = accent,
                                style = MaterialTheme.typography.labelLarge
                            )
                            // For example, dueCount 3 shows "quiz · 3 due for review", while 0 (or
                            // no entry at all) shows "quiz · cards ready to grow".
                            Text(
                                if (dueCount > 0) "quiz · $dueCount due for review" else "quiz · cards ready to grow",
                                modifier = Modifier.padding(horizontal = 12.dp).padding(bottom = 8.dp),
                                color = glow.copy(alpha = 0.55f),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The "New" badge sits immediately before Stories and is not clickable, so
                        // tapping it does nothing.
                        if (hasNewStory) {
                            Text(
                                "New",
                                modifier = Modifier.padding(end = 4.dp),
                                color = accent,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        Text(
                            "Stories",
                            modifier = Modifier.clickable { onOpenStories(pack) }.padding(12.dp),
                            color = accent,
                            style = MaterialTheme.typography.labelLarge
                        )
                        Text(
                            "Listen",
                            modifier = Modifier.clickable { onOpenListen(pack) }.padding(12.dp),
                            color = accent,
                            style = MaterialTheme.typography.labelLarge
                        )
                        // Same badge pattern as for stories, placed just before the Proverbs
                        // action.
                        if (hasNewProverb) {
                            Text(
                                "New",
                                modifier = Modifier.padding(end = 4.dp),
                                color = accent,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // The count is omitted only when the pack has no proverbs: 0 proverbs
                        // gives "Proverbs", and 5 gives "Proverbs (5)".
                        Text(
                            if (pack.proverbs.isEmpty()) "Proverbs" else "Proverbs (${pack.proverbs.size})",
                            modifier = Modifier.clickable { onOpenProverbs(pack) }.padding(12.dp),
                            color = accent,
                            style = MaterialTheme.typography.labelLarge
                        )
                    }
                }
            }
        }
    }
}

/**
 * Read-only browse list for one pack; the only callback is onBack, so rows cannot be tapped.
 */
@Composable
fun SentenceListScreen(pack: LanguagePack, onBack: () -> Unit) {
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(pack.displayName) },
            navigationIcon = { Text("Back", modifier = Modifier.clickable { onBack() }.padding(16.dp)) }
        )
    }) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Show first 50 sentences in browse mode
            items(pack.sentences.take(50), key = { it.id }) { sentence ->
                SentenceRow(sentence)
            }
        }
    }
}

/**
 * Shows the sentence text with its first English rendering beneath it.
 */
@Composable
fun SentenceRow(sentence: Sentence) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .glass()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = sentence.text,
            color = glow,
            style = MaterialTheme.typography.titleMedium
        )
        // An empty eng list falls back to an empty string, so the row still renders with a blank
        // second line.
        Text(
            text = sentence.eng.firstOrNull() ?: "",
            color = glow.copy(alpha = 0.75f),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Proverb library for one pack. A proverb whose [Proverb.unlockStudied] is met by
 * [studiedCount] shows in full; the rest stay locked. The ids of the unlocked proverbs are
 * reported via [onViewed].
 */
@Composable
fun ProverbListScreen(
    pack: LanguagePack,
    studiedCount: Int,
    onBack: () -> Unit,
    onViewed: (List<String>) -> Unit = {}
) {
    val accent = languageColor(pack.language)
    // The effect runs on first composition and again whenever the language or studiedCount
    // changes. Each run reports the full list of unlocked ids, not just the newly unlocked ones,
    // so onViewed may receive the same id more than once.
    LaunchedEffect(pack.language, studiedCount) {
        // For example, thresholds 0, 10 and 20 with studiedCount 12 report the first two ids; a
        // threshold equal to studiedCount counts as met.
        val visible = pack.proverbs.filter { studiedCount >= it.unlockStudied }.map { it.id }
        // Nothing is reported when no proverb is unlocked yet.
        if (visible.isNotEmpty()) onViewed(visible)
    }
    Scaffold(topBar = {
        TopAppBar(
            title = { Text("${pack.displayName} Proverbs", color = accent) },
            navigationIcon = { Text("Back", modifier = Modifier.clickable { onBack() }.padding(16.dp), color = accent) }
        )
    }) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Uses the same comparison as the effect above, so the rows drawn as unlocked match
            // the ids reported through onViewed.
            items(pack.proverbs, key = { it.id }) { proverb ->
                ProverbRow(proverb, unlocked = studiedCount >= proverb.unlockStudied, accent = accent)
            }
        }
    }
}

/**
 * Draws one proverb card: unlocked shows text, English and meaning, while locked shows only its
 * threshold.
 */
@Composable
internal fun ProverbRow(proverb: Proverb, unlocked: Boolean, accent: Color) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (unlocked) 1f else 0.5f)
            .glass(if (unlocked) accent else glow.copy(alpha = 0.2f))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (unlocked) {
            Text(text = proverb.text, color = accent, style = MaterialTheme.typography.titleMedium)
            Text(text = proverb.eng, color = glow.copy(alpha = 0.85f), style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(4.dp))
            Text(text = proverb.meaning, color = glow.copy(alpha = 0.65f), style = MaterialTheme.typography.bodySmall)
        } else {
            Text(text = "Locked Proverb", color = glow.copy(alpha = 0.6f), style = MaterialTheme.typography.titleMedium)
            // Shows the total threshold, not the cards still remaining: a proverb needing 20 still
            // reads "Study 20 cards" after 12 have been studied.
            Text(text = "Study ${proverb.unlockStudied} cards to reveal", color = glow.copy(alpha = 0.4f), style = MaterialTheme.typography.bodySmall)
        }
    }
}
