/*
 * Backs up the app's saved state as one zip archive: the stores' files under filesDir and the
 * shadowing recordings. Export writes it through MediaStore into Download/Praxis, the way
 * StudioExport saves its PNG; import reads an archive back from a picked uri.
 */
package com.galtavan.praxis.data.backup

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

object BackupStore {
    /** Single files under filesDir that make up the saved state. */
    private val FILES = listOf("settings.json", "studio.json", "new_cards.json")
    /** Folders under filesDir whose files make up the saved state, one level deep. */
    private val DIRS = listOf("progress", "story_progress", "proverb_progress", "shadow")

    /** Writes the archive; returns where it went, or null when it could not be written. */
    fun export(context: Context): String? {
        val name = "praxis-backup-${System.currentTimeMillis()}.zip"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/zip")
            // RELATIVE_PATH and the Downloads collection exist only from Android 10.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/Praxis")
            }
        }
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Downloads.EXTERNAL_CONTENT_URI
        else MediaStore.Files.getContentUri("external")
        return try {
            val resolver = context.contentResolver
            val uri = resolver.insert(collection, values) ?: return null
            val stream = resolver.openOutputStream(uri) ?: return null
            ZipOutputStream(stream).use { zip ->
                for ((entry, file) in savedFiles(context.filesDir)) {
                    zip.putNextEntry(ZipEntry(entry))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            "Saved to Download/Praxis/$name"
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Replaces the saved state with the archive at [uri]. Entries other than the state's files are
     * skipped; a file with none of them is no backup and changes nothing.
     */
    fun import(context: Context, uri: Uri): String {
        val entries = try {
            val read = linkedMapOf<String, ByteArray>()
            ZipInputStream(context.contentResolver.openInputStream(uri) ?: return "Could not open the file").use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    if (!entry.isDirectory && isStateFile(entry.name)) read[entry.name] = zip.readBytes()
                }
            }
            read
        } catch (_: Exception) {
            emptyMap()
        }
        if (entries.isEmpty()) return "Not a Praxis backup; nothing was changed"
        val dir = context.filesDir
        savedFiles(dir).forEach { (_, file) -> file.delete() }
        for ((name, bytes) in entries) {
            File(dir, name).apply { parentFile?.mkdirs() }.writeBytes(bytes)
        }
        return "Restored ${entries.size} files from the backup"
    }

    private fun savedFiles(dir: File): List<Pair<String, File>> =
        FILES.map { it to File(dir, it) }.filter { it.second.isFile } +
            DIRS.flatMap { folder ->
                File(dir, folder).listFiles().orEmpty().filter { it.isFile }.map { "$folder/${it.name}" to it }
            }

    /** True for "settings.json" or "progress/pol.json"; never for a path that leaves its folder. */
    private fun isStateFile(name: String): Boolean {
        if (name in FILES) return true
        val parts = name.split('/')
        return parts.size == 2 && parts[0] in DIRS && parts[1].isNotEmpty() && parts[1] != "." && parts[1] != ".."
    }
}
