/*
 * Tests InputDialogFragment hosted in LoginActivity under Robolectric: the confirm-only style
 * hides the input row, the one-input style hides the message and shows the title, and the enter
 * button passes its id and the typed text to the listener, then dismisses.
 */
package com.welvovel.main

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvovel.base.ui.AbsDialogFragment
import com.welvovel.base.ui.InputDialogFragment
import com.welvovel.main.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    @Test
    fun inputDialogHandsTextToListenerAndDismisses() {
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun show(style: Int): InputDialogFragment {
            val dialog = InputDialogFragment("确定", "取消", style, title = "标题")
            dialog.show(host.supportFragmentManager, null)
            // Idling the main looper commits the fragment transaction, so the dialog and its views
            // exist.
            shadowOf(host.mainLooper).idle()
            return dialog
        }
        fun view(dialog: InputDialogFragment, id: Int) = dialog.dialog!!.findViewById<View>(id)

        val confirm = show(InputDialogFragment.STYLE_CONFIRM_ONLY)
        assertEquals(View.GONE, view(confirm, R.id.ll_input_container).visibility)
        // Cancel closes the confirm dialog with no listener set; its isAdded is checked at the
        // end.
        view(confirm, R.id.tv_cancel).performClick()

        val input = show(InputDialogFragment.STYLE_INPUT_ONE)
        assertEquals(View.VISIBLE, view(input, R.id.ll_input_container).visibility)
        assertEquals(View.GONE, view(input, R.id.tv_message).visibility)
        assertEquals("标题", (view(input, R.id.tv_title) as TextView).text)
        var got = ""
        input.setOnChildClickListener(object : AbsDialogFragment.OnChildViewClickListener {
            override fun onClick(viewId: Int, childChildView: Any?, obj: Any?) {
                got = "$viewId:$childChildView"
            }
        })
        (view(input, R.id.et_price) as EditText).setText("42")
        view(input, R.id.tv_enter).performClick()
        shadowOf(host.mainLooper).idle()
        // The listener's second argument carries the typed text, so the expected value is the
        // enter id, a colon and 42.
        assertEquals("${R.id.tv_enter}:42", got)
        assertFalse(input.isAdded)
        assertFalse(confirm.isAdded)
    }
}
