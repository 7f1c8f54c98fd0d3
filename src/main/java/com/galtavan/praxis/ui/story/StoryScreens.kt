/*
 * Shows a language's story library and a reader for one story, both in Compose. The list screen
 * filters stories by read state against the completed ids it is given, and it reports a tap on an
 * unlocked story through onOpen. The reader shows one card per beat, with its English hidden until
 * tapped, and tracks the furthest beat composed. When the user leaves, onBack gets true if that
 * beat reached the last one. All of the reading and unlock state comes from the caller; these
 * screens change none of it.
 */
package com.galtavan.praxis.ui.story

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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.story.Story
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.good
import com.galtavan.praxis.ui.theme.languageColor
import java.util.Locale

// --- Story list: the library per language ---
@Composable
fun StoryListScreen(
    languageName: String, languageCode: String,
    stories: List<Story>,
    unlockedIds: Set<String>,
    completedIds: Set<String>,
    onOpen: (Story) -> Unit, onBack: () -> Unit,
) {
    val accent = languageColor(languageCode)
    // The filter is kept in plain remember, so it lasts only while this screen stays in
    // composition and starts again at ALL after that.
    var filter by remember { mutableStateOf(StoryFilter.ALL) }
    // The list is filtered again only when stories, filter or completedIds change; unlockedIds is
    // not a key because it affects only how a card is drawn, not whether it is listed.
    val filtered = remember(stories, filter, completedIds) {
        when (filter) {
            StoryFilter.ALL    -> stories
            StoryFilter.READ   -> stories.filter { completedIds.contains(it.id) }
            StoryFilter.UNREAD -> stories.filter { !completedIds.contains(it.id) }
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text("$languageName stories", color = accent) },
            navigationIcon = { TextButton(onClick = onBack) { Text("Back", color = accent) } })
    }) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // There is one chip per enum entry; tapping a chip selects it, and tapping the
                // selected one again leaves it selected.
                StoryFilter.entries.forEach { f ->
                    val selected = filter == f
                    FilterChip(
                        selected = selected,
                        onClick = { filter = f },
                        label = {
                            Text(f.name.lowercase().replaceFirstChar {
                                // Turns the enum name into a label, so UNREAD becomes "unread" and
                                // then "Unread".
                                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                            })
                        },
                        colors = FilterChipDefaults.filterChipColors(
                            selectedContainerColor = accent.copy(alpha = 0.20f),
                            selectedLabelColor = accent,
                        ),
                    )
                }
            }
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (filtered.isEmpty()) item {
                StoryScreensComposables.noStoriesTextLambda(this)
            }
            // Story ids act as item keys, and LazyColumn rejects duplicate keys, so each id must
            // be unique within the list.
            items(filtered, key = { it.id }) { s ->
                val unlocked = s.id in unlockedIds
                val isDone = completedIds.contains(s.id)
                // Locked stories are drawn at half opacity with a faint glow border instead of the
                // language accent.
                val cardMod = Modifier.fillMaxWidth().alpha(if (unlocked) 1f else 0.5f)
                    .glass(if (unlocked) accent else glow.copy(alpha = 0.2f))
                // The clickable is disabled for locked cards, so onOpen fires only for ids that
                // are in unlockedIds.
                Column(modifier = cardMod.clickable(enabled = unlocked) { onOpen(s) }.padding(16.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top) {
                        Text(s.title, color = if (unlocked) accent else glow,
                            style = MaterialTheme.typography.titleMedium)
                        // The READ tag depends only on completedIds, so it can show even on a
                        // locked card.
                        if (isDone) Text("READ", color = good,
                            style = MaterialTheme.typography.labelSmall)
                    }
                    Text(s.titleEng, color = glow.copy(alpha = 0.8f))
                    Spacer(Modifier.height(4.dp))
                    // Locked cards show the unlockStudied threshold instead of the level and beat
                    // count.
                    Text(
                        if (unlocked) "Level ${s.level} · ${s.beats.size} segments"
                        else "Locked · study ${s.unlockStudied} cards to unlock",
                        style = MaterialTheme.typography.bodySmall,
                        color = glow.copy(alpha = 0.7f))
                }
            }
        }
        }
    }
}

// --- Story reader: beat-by-beat ---
@Composable
fun StoryReaderScreen(story: Story, onBack: (Boolean) -> Unit) {
    val accent = languageColor(story.language)
    // Starts at 0, so a story with no beats gives 0 >= -1 and counts as finished on Back.
    var furthest by remember { mutableStateOf(0) } // index of the furthest beat displayed
    Scaffold(topBar = {
        TopAppBar(title = { Text(story.title, color = accent) },
            navigationIcon = { TextButton(onClick = { onBack(furthest >= story.beats.size - 1) }) { Text("Back", color = accent) } })
    }) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad), contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // Beats are keyed by index, so each beat's revealed state belongs to its position in
            // the list.
            items(story.beats.size) { i ->
                var revealed by remember { mutableStateOf(false) }
                val beat = story.beats[i]
                // LazyColumn composes only the beats near the viewport, so this raises furthest as
                // the user scrolls down. The update happens after composition, and since furthest
                // never goes down, scrolling back up keeps the furthest mark.
                SideEffect { if (i > furthest) furthest = i }
                Column(modifier = Modifier.fillMaxWidth().glass(accent)
                    .clickable { revealed = !revealed }.padding(16.dp)) {
                    Text(beat.text, color = glow, style = MaterialTheme.typography.titleLarge)
                    Text(if (revealed) beat.eng else "Tap for English",
                        color = glow.copy(alpha = 0.75f), style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = 8.dp))
                }
            }
            item {
                // This button at the end of the list always reports the story as finished,
                // whatever the value of furthest.
                TextButton(onClick = { onBack(true) }, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp)) {
                    StoryScreensComposables.finishStoryTextLambda(this)
                }
            }
        }
    }
}
