package com.welvovel.base

import android.app.Application
import com.baidu.mobstat.StatService

open class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: BaseApp

        /**
         * Called once the user has agreed: lets Baidu stats read the device ids again.
         */
        @JvmStatic
        fun initId() {
            StatService.setAuthorizedState(instance, true)
        }
    }
}
