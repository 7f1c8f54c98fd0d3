/*
 * Renders one review card from state passed in by the caller and sends every user action back
 * through callbacks, so the screen itself never changes the session. Only two values are held
 * locally: whether the current card's answer is revealed, and a gain number flashed for about a
 * second after a rating. A null sentence replaces the card with a completion message whose Done
 * button calls onBack. The inverse flag swaps which side of the sentence is the prompt and which
 * is revealed.
 */
package com.galtavan.praxis.ui.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.pack.Sentence
import com.galtavan.praxis.data.progress.Rating
import com.galtavan.praxis.ui.theme.again
import com.galtavan.praxis.ui.theme.good
import com.galtavan.praxis.ui.theme.hard
import com.galtavan.praxis.ui.theme.homeAccent
import com.galtavan.praxis.ui.theme.studioAccent
import com.galtavan.praxis.ui.theme.GlassButton
import kotlinx.coroutines.delay

/**
 * Review card: shows the prompt centered, reveals the answer beneath it on tap, and
 * offers playback, recording and rating buttons at the bottom.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewScreen(
    languageName: String,
    remaining: Int,
    sentence: Sentence?,
    inverse: Boolean,
    recording: Boolean,
    hasClip: Boolean,
    lastGain: Int,
    gainToken: Int,
    status: String,
    onPlayModel: () -> Unit,
    onToggleRecord: () -> Unit,
    onPlayMe: () -> Unit,
    onRate: (Rating) -> Unit,
    onBack: () -> Unit,
) {
    // Keyed on sentence?.id, so a new card gets fresh state and starts hidden again; a card with
    // the same id as the previous one keeps its reveal state.
    var revealed by remember(sentence?.id) { mutableStateOf(false) }
    var shownGain by remember { mutableStateOf(0) }
    // Restarts whenever gainToken or lastGain changes, so the caller can flash an equal gain twice
    // by bumping gainToken. A restart cancels the running delay, so a second rating within the
    // second replaces the value and restarts the one-second timer. Only a positive lastGain is
    // displayed.
    LaunchedEffect(gainToken, lastGain) {
        if (lastGain > 0) {
            shownGain = lastGain
            delay(1000)
            shownGain = 0
        }
    }

    Scaffold(topBar = {
        TopAppBar(
            title = { Text("$languageName · $remaining left") },
            navigationIcon = { TextButton(onClick = onBack) { Text("Home") } },
        )
    }) { inner ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Briefly shows the "+N" gain after a rating; a blank keeps the line's height.
            Text(
                if (shownGain > 0) "+$shownGain" else " ",
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
            )
            // A null sentence marks the end of the session; no rating or recording buttons are
            // drawn then.
            if (sentence == null) {
                Spacer(Modifier.height(32.dp))
                Text("Session complete.", style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(16.dp))
                Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text("Done") }
            } else {
                // Forward: target is the sentence, hint = English. Inverse: English is the
                // prompt, you say the sentence out loud, the sentence reveals as feedback.
                val target = if (inverse) sentence.eng.firstOrNull().orEmpty() else sentence.text
                // Only the first English entry is used, and an empty eng list yields an empty
                // string, so in inverse mode the prompt itself can be blank.
                val hint = if (inverse) sentence.text else (sentence.eng.firstOrNull().orEmpty())
                Spacer(Modifier.height(20.dp))
                Text(
                    if (inverse) "Say it in the language" else "Read",
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))
                // Tapping the prompt only ever sets revealed to true; nothing here hides the
                // answer again until the sentence id changes.
                Text(
                    target,
                    modifier = Modifier.fillMaxWidth().clickable { revealed = true },
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(16.dp))
                // Before the reveal this line shows an instruction in a smaller style; it is
                // tappable too, so either line reveals the answer.
                Text(
                    if (!revealed) "Tap the sentence to reveal" else hint,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { revealed = true },
                    style = if (revealed) MaterialTheme.typography.titleLarge
                    else MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                // Blank or whitespace-only status adds neither text nor the 8 dp spacer, so the
                // layout doesn't shift for empty messages.
                if (status.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        status,
                        style = MaterialTheme.typography.bodySmall,
                        textAlign = TextAlign.Center,
                    )
                }
                // The weighted spacer takes all leftover height, pushing both button rows to the
                // bottom of the column.
                Spacer(Modifier.weight(1f))
                // Pronunciation: play the model, record yourself, play back your own clip.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    GlassButton("Play", homeAccent, Modifier.weight(1f), onClick = onPlayModel)
                    // One button both starts and stops recording; its label follows the recording
                    // flag from the caller, and onToggleRecord decides what happens.
                    GlassButton(
                        if (recording) "Stop" else "Rec", studioAccent, Modifier.weight(1f),
                        onClick = onToggleRecord,
                    )
                    // Playback of your own clip stays disabled until a clip exists and while a
                    // recording is in progress.
                    GlassButton("Me", homeAccent, Modifier.weight(1f), enabled = hasClip && !recording, onClick = onPlayMe)
                }
                Spacer(Modifier.height(12.dp))
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each rating button just calls onRate; rating is allowed before the answer is
                    // revealed, and the next card arrives as a new sentence from the caller.
                    GlassButton("Again", again, Modifier.weight(1f)) { onRate(Rating.AGAIN) }
                    GlassButton("Hard", hard, Modifier.weight(1f)) { onRate(Rating.HARD) }
                    GlassButton("Good", good, Modifier.weight(1f)) { onRate(Rating.GOOD) }
                }
            }
        }
    }
}
