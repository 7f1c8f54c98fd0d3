/*
 * An immutable text and eng string pair with value-based equality and copy.
 */
package com.galtavan.praxis.ui.listen

data class ListenBeat(
    val text: String,
    val eng: String,
)
