/*
 * Enum of the three story filter values: ALL, READ and UNREAD.
 */
package com.galtavan.praxis.ui.story

public enum class StoryFilter {
  ALL,
  READ,
  UNREAD,
}
