/*
 * Base for dialog fragments whose subclasses supply the layout, style, window setup and cancel
 * rule; onCreateDialog builds a plain Dialog from them, with canCancel governing both the back key
 * and outside taps. The inflated root is kept so findViewById can reach child views, and the
 * listener set with setOnChildClickListener is stored for subclasses to call with child clicks.
 */
package com.welvovel.base.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.fragment.app.DialogFragment

abstract class AbsDialogFragment : DialogFragment() {
    private var mRootView: View? = null
    var mListener: OnChildViewClickListener? = null

    abstract fun getLayoutId(): Int

    abstract fun getDialogStyle(): Int

    abstract fun setWindowAttributes(window: Window?)

    abstract fun canCancel(): Boolean

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), getDialogStyle())
        mRootView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), null)
        dialog.setContentView(mRootView!!)
        dialog.setCancelable(canCancel())
        dialog.setCanceledOnTouchOutside(canCancel())
        setWindowAttributes(dialog.window)
        return dialog
    }

    /**
     * Returns null before onCreateDialog has inflated the root.
     */
    fun <T : View> findViewById(id: Int): T? = mRootView?.findViewById(id)

    fun setOnChildClickListener(listener: OnChildViewClickListener) {
        mListener = listener
    }

    interface OnChildViewClickListener {
        fun onClick(viewId: Int, childChildView: Any?, obj: Any?)
    }
}
