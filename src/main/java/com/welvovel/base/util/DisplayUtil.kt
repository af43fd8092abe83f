/*
 * Converts dp to pixels by the screen density: 10dp at density 2 gives 20px.
 */
package com.welvovel.base.util

import android.content.Context
import android.util.TypedValue

fun dpToPx(context: Context, dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
