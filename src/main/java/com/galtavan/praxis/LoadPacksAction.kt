package com.galtavan.praxis

import androidx.compose.runtime.MutableState
import com.galtavan.praxis.data.pack.LanguagePack
import com.galtavan.praxis.data.pack.PackRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load all language packs from assets on IO, write them into the packs state on Main.
 * A failed load yields an empty list.
 */
internal suspend fun loadPacks(
    activity: MainActivity,
    packs: MutableState<List<LanguagePack>?>
) {
    withContext(Dispatchers.IO) {
        val loaded = try {
            PackRepository.loadAll(activity.assets)
        } catch (e: Exception) {
            // Any load failure still replaces the state with an empty list, so the previous packs
            // are never left in place.
            emptyList()
        }
        withContext(Dispatchers.Main) { packs.value = loaded }
    }
}
