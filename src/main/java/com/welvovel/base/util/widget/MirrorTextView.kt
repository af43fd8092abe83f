package com.welvovel.base.util.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that can draw its text flipped left to right, for a prompter glass. */
class MirrorTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setMirror(mirror: Boolean) {
        scaleX = if (mirror) -1f else 1f
    }
}
