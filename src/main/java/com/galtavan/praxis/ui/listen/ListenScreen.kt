/*
 * Draws one step of a listening drill for a chosen language: a top bar with a back action, a
 * position counter, a tappable panel with the current beat's text, and Play and Next buttons
 * pinned to the bottom. It keeps no playback or paging logic, reporting taps through onPlay,
 * onNext and onBack and relying on the caller to pass a new index and beat. Its only local state
 * is whether the English line is revealed.
 */
package com.galtavan.praxis.ui.listen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.ui.theme.GlassButton
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.homeAccent
import com.galtavan.praxis.ui.theme.languageColor

/**
 * index is zero-based and total is the count shown beside it; beat may be null, which replaces the
 * panel with a hint while both buttons remain and still call their handlers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListenScreen(
    languageName: String,
    languageCode: String,
    index: Int,
    total: Int,
    beat: ListenBeat?,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    val accent = languageColor(languageCode)
    // Keyed on index, so moving from index 2 to 3 discards the old state and the English starts
    // hidden again, while recomposing with the same index keeps it.
    var flipped by remember(index) { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Listen · $languageName", color = accent) },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back", color = accent) } },
            )
        },
    ) { pad ->
        Column(
            modifier = Modifier.fillMaxSize().padding(pad).padding(20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Shows a one-based position, so index 0 with total 5 reads "1 / 5".
            Text(
                "${index + 1} / $total",
                color = glow.copy(alpha = 0.7f),
            )
            Spacer(Modifier.height(24.dp))
            if (beat == null) {
                Text(
                    "Nothing to listen to yet. Study a few cards or unlock a story.",
                    color = glow,
                )
            } else {
                // Tap the glass panel to reveal English.
                Column(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .glass(accent)
                            .clickable { flipped = !flipped }
                            .padding(24.dp),
                ) {
                    Text(
                        beat.text,
                        color = glow,
                        style = MaterialTheme.typography.headlineMedium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(12.dp))
                    // Shows the prompt until the panel is tapped; each tap toggles flipped, so a
                    // second tap hides the English again.
                    Text(
                        if (flipped) beat.eng else "Tap for English",
                        color = glow.copy(alpha = 0.75f),
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
            // Fills all remaining height, pushing the button row to the bottom whether or not a
            // beat is shown.
            Spacer(Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both buttons carry equal weight, so they split the row evenly after the 8dp gap;
                // Play uses homeAccent rather than the language colour.
                GlassButton(
                    label = "Play",
                    color = homeAccent,
                    modifier = Modifier.weight(1f),
                    onClick = onPlay,
                )
                GlassButton(
                    label = "Next",
                    color = accent,
                    modifier = Modifier.weight(1f),
                    onClick = onNext,
                )
            }
        }
    }
}
