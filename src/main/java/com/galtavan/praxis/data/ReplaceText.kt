package com.galtavan.praxis.data

import java.io.File

/**
 * Replaces the file's contents with [text]: written beside the old file and renamed over it, so a
 * failed write leaves the old file whole. Returns whether the rename took; a failed write throws.
 */
fun File.replaceText(text: String): Boolean =
    File(path + ".tmp").apply { writeText(text) }.renameTo(this)
