/*
 * Base activity pairing a layout with a view model: onCreate sets the layout and status bar icon
 * shade, gets a VM of viewModelClass from a provider scoped to this activity, then calls initView,
 * observe and initData in that order.
 */
package com.welvovel.base.ui

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider

abstract class BaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mContext: Context

    abstract fun getLayoutId(): Int

    /** True for dark status bar icons on a light screen. */
    abstract fun getLightMode(): Boolean

    abstract fun viewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(getLayoutId())
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = getLightMode()
        mViewModel = ViewModelProvider(this).get(viewModelClass())
        // Views exist before observe runs, so observers can update them; initData comes last so
        // requests start with observers attached.
        initView()
        observe()
        initData()
    }

    open fun initView() {}

    open fun observe() {}

    open fun initData() {}

    open fun onActionClick() {}
}
