/*
 * Builds the lazy-list item content for one language-pack card: the returned lambda takes an
 * index, reads that pack from items and draws a glass card tinted with the pack's language colour.
 * Tapping the card opens the pack, and four buttons pass the same pack to the study, stories,
 * listen and proverbs callbacks. Progress counts come from dueCounts under keys built from the
 * pack's language. The two Boolean maps, also keyed by language, decide whether Stories and
 * Proverbs show a dot and the good colour. The index must lie within items.
 */
package com.galtavan.praxis.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.GlassButton
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.good
import com.galtavan.praxis.ui.theme.languageColor

/** Item content for one language pack card on the home list. */
internal fun HomeScreenPackItem(
    items: List<LanguagePack>,
    onOpenPack: (LanguagePack) -> Unit,
    dueCounts: Map<String, Int>,
    onStudy: (LanguagePack) -> Unit,
    hasNewStories: Map<String, Boolean>,
    onOpenStories: (LanguagePack) -> Unit,
    onOpenListen: (LanguagePack) -> Unit,
    hasNewProverbs: Map<String, Boolean>,
    onOpenProverbs: (LanguagePack) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val pack = items[index]
    val languageColor = languageColor(pack.language)
    Column(
        Modifier.fillMaxWidth().glass(languageColor).clickable(onClick = { onOpenPack(pack) }).padding(16.dp)
    ) {
        Text(pack.displayName, color = languageColor, style = MaterialTheme.typography.titleMedium)
        Text(
            "${pack.sentences.size} sentences \u00b7 ${pack.language} ${pack.version}",
            color = glow.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Progress counts are stored under "<language>:studied", ":due" and ":new" keys.
        val studied = dueCounts["${pack.language}:studied"] ?: 0
        // A missing key falls back to 0, so a pack with no recorded progress reads "0 studied · 0
        // due · 0 new".
        val due = dueCounts["${pack.language}:due"] ?: 0
        Text(
            "$studied studied  \u00b7  $due due  \u00b7  ${dueCounts["${pack.language}:new"] ?: 0} new",
            color = glow.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(8.dp))
        // Every button has weight(1f), so the four share the row width equally with 8dp gaps
        // between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            GlassButton("Study", languageColor, Modifier.weight(1f), onClick = { onStudy(pack) })
            // Comparing with == true treats a missing language, where the lookup gives null, as
            // having nothing new.
            val newStories = hasNewStories[pack.language] == true
            // With new stories the label gains a bullet and the colour switches to good; otherwise
            // the language colour is drawn at 0.85 alpha.
            GlassButton(
                if (newStories) "Stories \u2022" else "Stories",
                if (newStories) good else languageColor.copy(alpha = 0.85f),
                Modifier.weight(1f),
                onClick = { onOpenStories(pack) },
            )
            // Listen has no new-content marker; its 0.7 alpha sits between Stories at 0.85 and
            // Proverbs at 0.55.
            GlassButton("Listen", languageColor.copy(alpha = 0.7f), Modifier.weight(1f), onClick = { onOpenListen(pack) })
            val newProverbs = hasNewProverbs[pack.language] == true
            // This follows the Stories pattern, with 0.55 alpha as the fallback colour.
            GlassButton(
                if (newProverbs) "Proverbs \u2022" else "Proverbs",
                if (newProverbs) good else languageColor.copy(alpha = 0.55f),
                Modifier.weight(1f),
                onClick = { onOpenProverbs(pack) },
            )
        }
    }
}
