// Stand-in for the FloatWindow library (com.fenggit.floatwindow), which no registry here serves.
// Shows a view in an overlay window through WindowManager, with the builder the app calls.
package com.fenggit.floatwindow

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.math.abs

class FloatWindow private constructor(context: Context, private val view: View, private val params: WindowManager.LayoutParams, moveAble: Boolean) {
    private val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var added = false

    init {
        if (moveAble) {
            val slop = ViewConfiguration.get(context).scaledTouchSlop
            var downX = 0f
            var downY = 0f
            var startX = 0
            var startY = 0
            var moved = false
            view.setOnTouchListener { v, e ->
                val dx = e.rawX - downX
                val dy = e.rawY - downY
                if (e.action == MotionEvent.ACTION_DOWN) {
                    downX = e.rawX; downY = e.rawY; startX = params.x; startY = params.y; moved = false
                } else if (e.action == MotionEvent.ACTION_MOVE && (moved || abs(dx) > slop || abs(dy) > slop)) {
                    moved = true
                    params.x = startX + dx.toInt()
                    params.y = startY + dy.toInt()
                    wm.updateViewLayout(v, params)
                }
                moved || e.action == MotionEvent.ACTION_DOWN
            }
        }
    }

    fun show() {
        if (added) view.visibility = View.VISIBLE else wm.addView(view, params)
        added = true
    }

    fun hidden() {
        view.visibility = View.GONE
    }

    fun setHeight(h: Int) {
        params.height = h
        if (added) wm.updateViewLayout(view, params)
    }

    class Builder(private val context: Context, private val view: View?) {
        private var moveAble = false
        @Suppress("DEPRECATION")
        private val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            if (Build.VERSION.SDK_INT >= 26) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.TOP or Gravity.START }

        fun setAutoAlign(autoAlign: Boolean) = this

        fun setModality(modal: Boolean) = apply {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                if (modal) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        }

        fun setMoveAble(move: Boolean) = apply { moveAble = move }

        fun setAlpha(alpha: Float) = apply { params.alpha = alpha }

        fun setStartLocation(x: Int, y: Int) = apply { params.x = x; params.y = y }

        fun setWidth(width: Int) = apply { params.width = width }

        fun setHeight(height: Int) = apply { params.height = height }

        fun create() = FloatWindow(context, view!!, params, moveAble)
    }

    companion object {
        fun With(context: Context, view: View?) = Builder(context, view)
    }
}
