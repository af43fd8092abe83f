/*
 * Shows a full-width, centred tips dialog that tells the user to find the app under its app_name
 * string and tap the start button.
 */
package com.welvovel.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.welvovel.base.R

class StartWindowDialog(context: Context) : Dialog(context, R.style.dialogTips) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_window_tips)

        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes.gravity = Gravity.CENTER
        window!!.attributes = window!!.attributes

        // The app name is read from resources at display time, so the text follows the current
        // string value.
        findViewById<TextView>(R.id.tv_find).text =
            "找到" + context.resources.getString(R.string.app_name) + "，点击启动按钮"

    }

}
