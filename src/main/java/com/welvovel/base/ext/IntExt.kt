/*
 * Converts this dp count to pixels with the app's display density.
 */
package com.welvovel.base.ext

import com.welvovel.base.BaseApp
import com.welvovel.base.util.dpToPx

fun Int.toPx(): Float = dpToPx(BaseApp.instance, toFloat())
