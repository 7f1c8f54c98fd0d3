/*
 * Draws a bar with four items, one per Tab, on a near-opaque ink background. An item is selected
 * when its tab equals the tab argument. Tapping an item only reports its Tab through onTab, so the
 * caller must pass the new tab back in for the selection to move. Selected items use their accent
 * colour for the icon and label, and a faint tint of it for the indicator. Unselected ones use
 * dimmed white.
 */
package com.galtavan.praxis.ui.nav

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.galtavan.praxis.ui.theme.homeAccent
import com.galtavan.praxis.ui.theme.ink
import com.galtavan.praxis.ui.theme.progressAccent
import com.galtavan.praxis.ui.theme.settingsAccent
import com.galtavan.praxis.ui.theme.studioAccent

/**
 * Bottom navigation bar with one item per [Tab], each tinted with its tab's accent colour.
 */
@Composable
fun AppBottomBar(tab: Tab, onTab: (Tab) -> Unit) {
    NavigationBar(
        containerColor = ink.copy(alpha = 0.92f),
    ) {
        // The order of these pairs fixes the left-to-right order of the items. A Tab left out of
        // this list gets no item. Each label is the enum name lowercased with its first letter
        // capitalised, so HOME shows as "Home".
        listOf(
            Tab.HOME to homeAccent,
            Tab.PROGRESS to progressAccent,
            Tab.STUDIO to studioAccent,
            Tab.SETTINGS to settingsAccent,
        ).forEach { (t, accent) ->
            NavigationBarItem(
                selected = tab == t,
                onClick = { onTab(t) },
                icon = {
                    Text(
                        when (t) {
                            // This when covers every Tab value, so a new Tab entry will not
                            // compile until a glyph is added here.
                            Tab.HOME -> "⌂"
                            Tab.PROGRESS -> "%"
                            Tab.STUDIO -> "▦"
                            Tab.SETTINGS -> "⚙"
                        },
                    )
                },
                label = { Text(t.name.lowercase().replaceFirstChar { it.titlecase() }) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = accent,
                    selectedTextColor = accent,
                    indicatorColor = accent.copy(alpha = 0.18f),
                    unselectedIconColor = Color.White.copy(alpha = 0.45f),
                    unselectedTextColor = Color.White.copy(alpha = 0.45f),
                ),
            )
        }
    }
}
