/*
 * Checks the personal centre tab, the VIP screen and sign-out against the server selected by
 * TestSupport.signIn. Each test uses a separate sign-in code, so each gets its own user.
 */
package com.welvovel.main

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseH5Activity
import com.welvovel.main.TestSupport.signIn
import com.welvovel.main.TestSupport.waitUntil
import com.welvovel.main.login.LoginActivity
import com.welvovel.main.set.SetActivity
import com.welvovel.main.vip.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserTest {
    @Test
    fun personalCentreShowsUserAndOpensRows() {
        signIn("code-user")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_user
        shadowOf(main.mainLooper).idle()
        // Drops the activities started during setup, so each read below returns the one opened by
        // the row just clicked.
        shadowOf(main).clearNextStartedActivities()
        fun text(id: Int) = main.findViewById<TextView>(id).text.toString()
        assertEquals("个人中心", text(R.id.tv_head_title))
        assertEquals(View.GONE, main.findViewById<View>(R.id.iv_head_back).visibility)
        // The nickname and id come from the stored user, which StubServer names 用户 followed by the
        // id.
        assertEquals("用户" + AppConfig.userInfo!!.info.id, text(R.id.tv_nickname))
        assertEquals(AppConfig.userInfo!!.info.id, text(R.id.tv_id))
        // The VIP level is fetched asynchronously.
        waitUntil { text(R.id.tv_vip) == "普通用户" }

        val opened = listOf(R.id.rl_vip, R.id.rl_protocol, R.id.rl_private, R.id.rl_question, R.id.rl_set).map {
            main.findViewById<View>(it).performClick()
            // The web page rows share one activity class, so the title extra (empty when absent)
            // tells them apart.
            shadowOf(main).nextStartedActivity.let { i -> i.component!!.className + (i.getStringExtra("title") ?: "") }
        }
        val page = BaseH5Activity::class.java.name
        assertEquals(listOf(VipActivity::class.java.name, page + "用户协议", page + "隐私政策", page + "常见问题",
            SetActivity::class.java.name), opened)

        main.findViewById<View>(R.id.rl_share).performClick()
        // Without a WeChat client, sharing ends in the same toast as sign-in.
        assertEquals("您的设备未安装微信客户端！", ShadowToast.getTextOfLatestToast())

        // With no stored user, the VIP row opens nothing.
        AppConfig.userInfo = null
        main.findViewById<View>(R.id.rl_vip).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun vipScreenShowsServerLevel() {
        signIn("code-vip")
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        waitUntil { vip.findViewById<TextView>(R.id.tv_vip_name).text == "普通用户" }
    }

    @Test
    fun signOutReturnsToSignIn() {
        signIn("code-out")
        val set = Robolectric.buildActivity(SetActivity::class.java).setup().get()
        set.findViewById<View>(R.id.tv_logout).performClick()
        assertFalse(AppConfig.isLogin())
        val next = shadowOf(set).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK on the intent removes the screens behind the sign-in screen.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The sign-in screen built from that intent stays open, since no user is stored.
        assertFalse(Robolectric.buildActivity(LoginActivity::class.java, next).setup().get().isFinishing)
    }
}
