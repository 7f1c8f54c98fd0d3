package com.galtavan.praxis.ui.progress

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.languageColor

/**
 * Studied, due and new counts for each pack given, read from [progress] by pack.language; a
 * language with no entry shows zeros.
 */
@Composable
fun ProgressScreen(
    packs: List<LanguagePack>,
    progress: Map<String, LangStats>,
    onBack: () -> Unit,
) {
    Scaffold(topBar = {
        TopAppBar(
            title = ProgressScreenComposables.progressTextLambda,
            navigationIcon = { TextButton(onClick = onBack, content = ProgressScreenComposables.backTextLambda) },
        )
    }) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(packs, key = { it.language }) { pack ->
                val stats = progress[pack.language] ?: LangStats(0, 0, 0)
                val accent = languageColor(pack.language)
                Column(Modifier.fillMaxWidth().glass(accent).padding(16.dp)) {
                    Text(pack.displayName, color = accent, style = MaterialTheme.typography.titleLarge)
                    Text(
                        "${stats.studied} studied · ${stats.due} due · ${stats.unseen} new",
                        color = glow.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
