/*
 * Defines the four destinations the bottom bar offers. Each name also becomes the bar's label
 * text.
 */
package com.galtavan.praxis.ui.nav

enum class Tab { HOME, PROGRESS, STUDIO, SETTINGS }
