/*
 * Uses the MainViewModel class, but as its own instance scoped to this activity, and requests VIP
 * info in initData after the observer is attached.
 */
package com.welvovel.main.vip

import android.view.View
import android.widget.TextView
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.main.MainViewModel
import com.welvovel.main.R

/** Shows the signed-in user's VIP level from the server. */
class VipActivity : BaseVmActivity<MainViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_vip

    override fun getLightMode(): Boolean = true

    override fun viewModelClass(): Class<MainViewModel> = MainViewModel::class.java

    override fun initView() {
        findViewById<TextView>(R.id.tv_head_title).text = "会员中心"
        findViewById<View>(R.id.iv_head_back).setOnClickListener { finish() }
    }

    override fun observe() {
        // A failed request leaves the label unchanged, since only success sets vipInfo.
        mViewModel.vipInfo.observe(this) { findViewById<TextView>(R.id.tv_vip_name).text = it.vip_name }
    }

    override fun initData() {
        mViewModel.getVipInfo()
    }
}
