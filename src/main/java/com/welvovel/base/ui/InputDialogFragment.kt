/*
 * Shows a small centred dialog with an optional title and message, a text input row and two
 * buttons. The overrides give the base class its layout, dialog style, window size and cancelable
 * flag. In onActivityCreated the texts are filled in, empty parts are hidden, and the style
 * decides whether the input row stays. Either button sends its own view id and the typed text to
 * mListener and then closes the dialog.
 */
package com.welvovel.base.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welvovel.base.R
import com.welvovel.base.ext.toPx

open class InputDialogFragment(
    private val positiveText: String,
    private val cancelText: String,
    private val style: Int,
    private val title: String = "",
    private val message: String = ""
) : AbsDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_input
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog2
    }

    /**
     * The window gets a fixed size of 300 by 180 through toPx, truncated to whole pixels by toInt.
     */
    override fun setWindowAttributes(window: Window?) {
        //设置弹窗宽高
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = 300.toPx().toInt()
        params.height = 180.toPx().toInt()
        //设置内容位置 默认居中
        params.gravity = Gravity.CENTER
        // The changed params are assigned back so that the window applies them.
        window.attributes = params
    }

    override fun canCancel(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each view is used through ?. afterwards, so a layout without one of these ids skips that
        // step instead of throwing.
        val tv_title = findViewById<TextView>(R.id.tv_title)
        val tv_message = findViewById<TextView>(R.id.tv_message)
        val tv_enter = findViewById<TextView>(R.id.tv_enter)
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        val ll_input_container = findViewById<LinearLayout>(R.id.ll_input_container)
        val et_price = findViewById<EditText>(R.id.et_price)

        tv_title?.text = title
        tv_message?.text = message
        tv_enter?.text = positiveText
        tv_cancel?.text = cancelText

        // An empty title or message hides its view, so no blank row takes up space.
        if (title.isEmpty()) {
            tv_title?.visibility = View.GONE
        }
        if (message.isEmpty()) {
            tv_message?.visibility = View.GONE
        }


        // Only STYLE_CONFIRM_ONLY changes the layout; STYLE_INPUT_ONE and any other value keep the
        // input row visible.
        when (style) {
            STYLE_CONFIRM_ONLY -> {
                ll_input_container?.visibility = View.GONE
            }
        }
        tv_enter?.setOnClickListener {
            mListener?.onClick(
                R.id.tv_enter,
                et_price?.text.toString(),
                null
            )
            // dismiss runs after the listener, so the listener receives the input before the
            // dialog closes.
            dismiss()
        }
        tv_cancel?.setOnClickListener {
            // Cancel also passes the typed text, so listeners must use the view id to tell the two
            // buttons apart.
            mListener?.onClick(R.id.tv_cancel, et_price?.text.toString(), null)
            dismiss()
        }
    }

    companion object {
        val STYLE_CONFIRM_ONLY = 1
        val STYLE_INPUT_ONE = 3
    }
}
