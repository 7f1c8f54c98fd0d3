package com.galtavan.praxis.data.story

/**
 * A short graded story, read beat by beat. It opens once [unlockStudied] cards are studied.
 */
data class Story(
    val id: String,
    val language: String,
    val title: String,
    val titleEng: String,
    val level: Int,
    val unlockStudied: Int,
    val beats: List<StoryBeat>
)

/** One line of a story with its English. */
data class StoryBeat(
    val text: String,
    val eng: String
)
