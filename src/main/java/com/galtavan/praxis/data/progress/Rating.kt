/*
 * Three grades for a review answer, from AGAIN to GOOD.
 */
package com.galtavan.praxis.data.progress

enum class Rating { AGAIN, HARD, GOOD }
