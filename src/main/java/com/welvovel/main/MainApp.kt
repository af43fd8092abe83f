/*
 * On startup, registers the app with the API from WXAPIFactory and sets StatService's authorized
 * state to false.
 */
package com.welvovel.main

import com.baidu.mobstat.StatService
import com.welvovel.base.BaseApp
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class MainApp : BaseApp() {
    override fun onCreate() {
        super.onCreate()

        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID")
        StatService.setAuthorizedState(this, false)
    }
}
