/*
 * Settings screen on the plain BaseViewModel, with a header whose back arrow finishes and a
 * sign-out row.
 */
package com.welvovel.main.set

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.main.R
import com.welvovel.main.login.LoginActivity

/** Settings: signing out clears the stored user and starts over at the sign-in screen. */
class SetActivity : BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_set

    override fun getLightMode(): Boolean = true

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView() {
        findViewById<TextView>(R.id.tv_head_title).text = "设置"
        findViewById<View>(R.id.iv_head_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_logout).setOnClickListener {
            // Clearing userInfo first makes isLogin false and empties the token header on later
            // requests before the sign-in screen starts.
            AppConfig.userInfo = null
            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from sign-in cannot return
            // to signed-in screens.
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
