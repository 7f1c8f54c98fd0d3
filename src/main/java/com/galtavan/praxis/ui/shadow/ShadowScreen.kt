/*
 * Renders one sentence with three audio controls and keeps no state of its own: recording and
 * hasClip come from the caller, and every button only invokes a callback. The caller must flip
 * recording in response to onToggleRecord and set hasClip once a take exists, or the record label
 * and the Play me button never change.
 */
package com.galtavan.praxis.ui.shadow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galtavan.praxis.data.pack.Sentence

/**
 * Phrase shadowing screen.
 *
 * Per sentence: play a model reading, record yourself, play the recording back. Pure
 * presentation — playback and recording are injected callbacks, so this screen holds
 * no audio dependency.
 */
@Composable
fun ShadowScreen(
    sentence: Sentence,
    recording: Boolean,
    hasClip: Boolean,
    onPlayModel: () -> Unit,
    onToggleRecord: () -> Unit,
    onPlayMe: () -> Unit,
    onBack: () -> Unit,
) {
    // The Scaffold's inner padding is applied before the 20dp inset so the column starts below the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Shadowing") },
                navigationIcon = { TextButton(onClick = onBack) { Text("Back") } },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(sentence.text, style = MaterialTheme.typography.headlineMedium)
            Spacer(Modifier.height(8.dp))
            // Shows only the first English gloss; an empty eng list yields an empty line rather
            // than an exception.
            Text(sentence.eng.firstOrNull().orEmpty(), style = MaterialTheme.typography.bodyLarge)

            Spacer(Modifier.height(28.dp))
            // No enabled flag is set, so this button can be pressed even while recording is true.
            Button(onClick = onPlayModel) { Text("Play model") }

            Spacer(Modifier.height(12.dp))
            OutlinedButton(onClick = onToggleRecord) {
                // With recording true the button reads "Stop recording"; the caller decides what
                // the toggle actually does.
                Text(if (recording) "Stop recording" else "Record me")
            }

            Spacer(Modifier.height(12.dp))
            // Playback only makes sense once a clip exists and recording has stopped
            OutlinedButton(onClick = onPlayMe, enabled = hasClip && !recording) {
                Text("Play me")
            }
        }
    }
}
