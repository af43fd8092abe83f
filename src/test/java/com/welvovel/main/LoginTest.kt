/*
 * Covers the sign-in screen. It stays open until a user is stored, and a WeChat sign-in is
 * completed by feeding a reply to WXEntryActivity. A server refusal turns into a toast, and the
 * protocol link opens the web page screen.
 */
package com.welvovel.main

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseH5Activity
import com.welvovel.main.TestSupport.signIn
import com.welvovel.main.TestSupport.useServer
import com.welvovel.main.TestSupport.waitUntil
import com.welvovel.main.login.LoginActivity
import com.welvovel.main.wxapi.WXEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Test
    fun startShowsSignInUntilSignedIn() {
        val fresh = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertFalse(fresh.isFinishing)
        assertEquals("微信登录", fresh.findViewById<TextView>(R.id.btn_wechat).text)
        // Once a user is stored, a new sign-in screen forwards to the main screen and closes.
        signIn()
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(again.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun wechatSignInStoresUserAndOpensMain() {
        useServer()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val button = login.findViewById<TextView>(R.id.btn_wechat)
        button.performClick()
        // The agreement is checked before WeChat is tried.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.agreement).isChecked = true
        button.performClick()
        // No WeChat client exists under Robolectric, so the test delivers the authorisation reply
        // itself below.
        assertEquals("您的设备未安装微信客户端！", ShadowToast.getTextOfLatestToast())

        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        entry.onResp(SendAuth.Resp().apply { code = "code-1" })
        waitUntil { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // The token is tk- plus the user id, which is how StubServer issues it.
        assertEquals("tk-" + AppConfig.userInfo!!.info.id, AppConfig.userInfo!!.token)
        assertTrue(entry.isFinishing)
    }

    @Test
    fun refusedCallShowsServerMessage() {
        useServer()
        // This test never signs in, and it expects the server's refusal message to reach a toast.
        MainViewModel().getVipInfo()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请先登录" }
    }

    @Test
    fun protocolLinksOpenWebPages() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.user_agreement).performClick()
        // BaseH5Activity shows the title extra in its header, and the same intent is then used to
        // build that page.
        val intent = shadowOf(login).nextStartedActivity
        assertEquals("隐私政策", intent.getStringExtra("title"))
        val page = Robolectric.buildActivity(BaseH5Activity::class.java, intent).setup().get()
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.tv_head_title).text)
        assertEquals("http://prompter.example/html/yinsi.html", shadowOf(page.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
