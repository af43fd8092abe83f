/*
 * Shows a bottom-anchored wheel picker for a list of strings and reports the chosen index through
 * onListItemClick. setData stores the list and resets the selection. onCreate loads the list into
 * the wheel and keeps selGs in step with it. Neither button closes the dialog.
 */
package com.welvovel.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.welvovel.main.R

class HomeMoreItemDialog(context: Context) : Dialog(context, R.style.dialog2) {
    var mList: List<String> = mutableListOf()

    var mListClick: onListItemClick? = null

    /**
     * This must be called before the first show: onCreate passes mList to the wheel once, and
     * later calls do not refresh it.
     */
    fun setData(list: List<String>) {
        mList = list
        selGs = 0
    }

    fun setListClick(listClick: onListItemClick) {
        this.mListClick = listClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_home_more)

        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width sheet that is only as
        // tall as its content.
        params.width = -1
        params.height = -2
        window!!.attributes = params

        findViewById<WheelView>(R.id.wheelView)
            .setData(mList)
        findViewById<WheelView>(R.id.wheelView)
            .setOnWheelChangedListener(object : OnWheelChangedListener {
                override fun onWheelSelected(view: WheelView, position: Int) {
                    // If the user never scrolls, selGs stays 0, so Sure reports the first item.
                    selGs = position
                }

                override fun onWheelLoopFinished(view: WheelView) {}

                override fun onWheelScrollStateChanged(view: WheelView, state: Int) {}

                override fun onWheelScrolled(view: WheelView, offset: Int) {}
            })

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            mListClick?.onCancel()
        }

        // The click only calls the listener, so closing the dialog is left to the listener.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            mListClick?.onSure(selGs)
        }
    }

    interface onListItemClick {
        fun onSure(sel: Int)
        fun onCancel()
    }

    /**
     * This is declared last but set at construction, before setData or onCreate can use it.
     */
    var selGs = 0
}
