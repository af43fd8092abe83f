/*
 * Shows a short toast from the application context, so no activity is needed.
 */
package com.welvovel.base.util

import android.widget.Toast
import com.welvovel.base.BaseApp

object ToastUtil {
    fun show(text: String?) {
        Toast.makeText(BaseApp.instance, text, Toast.LENGTH_SHORT).show()
    }
}
