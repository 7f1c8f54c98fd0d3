package com.galtavan.praxis.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.data.settings.AppSettings
import com.galtavan.praxis.ui.theme.GlassButton
import com.galtavan.praxis.ui.theme.glass
import com.galtavan.praxis.ui.theme.glow
import com.galtavan.praxis.ui.theme.languageColor
import com.galtavan.praxis.ui.theme.settingsAccent

/**
 * Every loaded pack with an on/off for studying it, the daily new-card allowance and session size
 * in steps of 5, the reminder toggle and the backup actions. Each change hands the whole new
 * [AppSettings] to [onSave]; nothing is kept here.
 */
@Composable
fun SettingsScreen(
    packs: List<LanguagePack>,
    settings: AppSettings,
    onSave: (AppSettings) -> Unit,
    onBack: () -> Unit,
    archiveStatus: String,
    onExportBackup: () -> Unit,
    onImportBackup: () -> Unit,
) {
    Scaffold(topBar = {
        TopAppBar(
            title = SettingsScreenComposables.settingsTextLambda,
            navigationIcon = {
                TextButton(onClick = onBack, content = SettingsScreenComposables.backTextLambda)
            },
        )
    }) { pad ->
        Column(
            Modifier.fillMaxSize().padding(pad).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(Modifier.fillMaxWidth().glass(settingsAccent).padding(16.dp)) {
                Text("Languages", color = settingsAccent, style = MaterialTheme.typography.titleMedium)
                packs.forEach { pack ->
                    val on = pack.language in settings.activeLanguages
                    ToggleRow(pack.displayName, on, languageColor(pack.language)) {
                        val langs = if (on) settings.activeLanguages - pack.language
                        else settings.activeLanguages + pack.language
                        onSave(settings.copy(activeLanguages = langs))
                    }
                }
            }
            Column(Modifier.fillMaxWidth().glass(settingsAccent).padding(16.dp)) {
                StepRow("New cards per day", settings.newCardsPerDay) {
                    onSave(settings.copy(newCardsPerDay = (settings.newCardsPerDay + it).coerceAtLeast(0)))
                }
                StepRow("Session size", settings.sessionSize) {
                    onSave(settings.copy(sessionSize = (settings.sessionSize + it).coerceAtLeast(5)))
                }
                ToggleRow("Daily reminder", settings.remindersEnabled, settingsAccent) {
                    onSave(settings.copy(remindersEnabled = !settings.remindersEnabled))
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                GlassButton("Export backup", settingsAccent, Modifier.weight(1f), onClick = onExportBackup)
                GlassButton("Import backup", settingsAccent, Modifier.weight(1f), onClick = onImportBackup)
            }
            if (archiveStatus.isNotBlank()) {
                Text(archiveStatus, color = glow, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** A label with a switch; the whole row toggles. */
@Composable
private fun ToggleRow(label: String, on: Boolean, accent: Color, onToggle: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(value = on, role = Role.Switch, onValueChange = { onToggle() })
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = accent, modifier = Modifier.weight(1f))
        Switch(checked = on, onCheckedChange = null)
    }
}

/** A label with its value between a minus and a plus button, each a step of 5. */
@Composable
private fun StepRow(label: String, value: Int, onStep: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("$label: $value", color = glow, modifier = Modifier.weight(1f))
        TextButton(onClick = { onStep(-5) }) { Text("\u2212", color = settingsAccent) }
        TextButton(onClick = { onStep(5) }) { Text("+", color = settingsAccent) }
    }
}
