/*
 * Draws the studio grid into an upscaled bitmap, with one solid square per cell. It then inserts
 * an image entry through MediaStore and writes the bitmap into that entry as PNG. Rendering
 * happens before the entry is created. The caller only learns whether the save succeeded, through
 * the Boolean result.
 */
package com.galtavan.praxis.data.studio

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves the studio art as a PNG through MediaStore (into Pictures/Praxis on Android 10+).
 */
object StudioExport {

    /** Renders the canvas and stores a PNG. Returns false if the image entry or the PNG can't be written. */
    fun savePng(context: Context, state: StudioState): Boolean {
        val scale = 32 // px per cell → a crisp upscale
        // Side in pixels: a 4-cell art at 32 px per cell gives a 128×128 bitmap.
        val side = state.size * scale
        val bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        for (y in 0 until state.size) {
            for (x in 0 until state.size) {
                // Cells are stored row-major, so (x, y) sits at index y * size + x. Blank cells
                // (0) get a fixed opaque fill instead of staying transparent.
                paint.color = state.cells[y * state.size + x].let { if (it == 0) 0xFF070B14.toInt() else it }
                canvas.drawRect(
                    x * scale.toFloat(), y * scale.toFloat(),
                    (x + 1) * scale.toFloat(), (y + 1) * scale.toFloat(), paint,
                )
            }
        }
        // The millisecond timestamp gives each export its own display name.
        val name = "praxis-studio-${System.currentTimeMillis()}.png"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH is only available from Android 10, so earlier versions get no
            // subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Praxis")
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val saved = try {
            resolver.openOutputStream(uri)?.use {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, it)
            } ?: false
        } catch (_: Exception) { false }
        bmp.recycle()
        // A failed write leaves no empty entry behind.
        if (!saved) resolver.delete(uri, null, null)
        return saved
    }
}
