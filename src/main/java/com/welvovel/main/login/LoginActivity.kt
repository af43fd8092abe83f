/*
 * Login screen that signs the user in through WeChat. Tapping the WeChat button first requires the
 * agreement box to be ticked and then sends an auth request to the WeChat app. The result comes
 * back as a "login_wx" bus event, and its string goes to the view model to get a token. Any user
 * info the view model emits then closes this screen and opens MainActivity. initData skips all of
 * this when the user is already logged in.
 */
package com.welvovel.main.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.LoginBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.welvovel.main.MainActivity
import com.welvovel.main.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class LoginActivity : BaseVmActivity<LoginViewModel>() {
    override fun getLightMode(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.btn_wechat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // If the box is unticked, the tap only shows the toast from validateAgreement.
                if (validateAgreement()) {
                    BaseApp.initId()
                    val api: IWXAPI = WXAPIFactory.createWXAPI(
                        mContext,
                        "YOUR_WECHAT_APP_ID",
                        true
                    )
                    // The auth request goes through the installed WeChat client, so without it the
                    // tap stops with a toast.
                    if (!api.isWXAppInstalled()) {
                        ToastUtil.show("您的设备未安装微信客户端！")
                        return
                    }
                    val req: SendAuth.Req = SendAuth.Req()
                    // snsapi_userinfo is the WeChat scope that asks for access to the user's
                    // profile.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    api.sendReq(req)
                }
            }
        })
    }

    override fun viewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun observe() {
        super.observe()
        // This is tied to the activity lifecycle, so the event reaches the view model only while
        // this screen is alive.
        LiveEventBus.get("login_wx", String::class.java).observe(this, Observer<String> {
            mViewModel.getWechatToken(it)
        })
        mViewModel.getUserInfo().observe(this, Observer<LoginBean> {
            // Any user info emission counts as a successful login. Finishing first takes this
            // screen off the back stack, so Back from MainActivity does not return here.
            finish()
            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
        })
    }

    override fun initData() {
        // Already signed in: straight on to the main screen.
        if (AppConfig.isLogin()) {
            // Finishing here as well keeps the login screen off the back stack.
            finish()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    private fun validateAgreement(): Boolean {
        // The panel is looked up on every tap, and its checkbox is read at that moment.
        val panel: LoginProtocolPanel = findViewById(R.id.protocolpanel)
        if (panel.isChecked()){
            return true
        }
        ToastUtil.show("请先阅读并同意用户协议和隐私政策")
        return false
    }

}
