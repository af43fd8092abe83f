/*
 * onCreate passes its launch intent to the WeChat SDK with this activity as the event handler,
 * then finishes at once, showing nothing.
 */
package com.welvovel.main.wxapi

import android.app.Activity
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** WeChat's answers come here: a successful sign-in's code goes on to LoginActivity. */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a successful auth answer posts its code on the login_wx bus key; cancelled or
            // failed sign-ins and other answer types post nothing.
            LiveEventBus.get("login_wx", String::class.java).post(resp.code)
        }
    }
}
