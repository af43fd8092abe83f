/*
 * Signs in through TestSupport, creates FloatWindowService so it can receive float requests, opens
 * MainActivity and waits for the first script row. It then checks the overlay-permission path, the
 * floating panel's text and height, scrolling after play, resize, the landscape toast, and closing
 * then reopening.
 */
package com.welvovel.main

import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvovel.main.TestSupport.signIn
import com.welvovel.main.TestSupport.waitUntil
import com.welvovel.main.flow.FloatCircleWinManager
import com.welvovel.main.flow.FloatWindowService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatTest {
    @Test
    fun floatWindowShowsScrollsResizesAndCloses() {
        signIn("code-float")
        Robolectric.buildService(FloatWindowService::class.java).create()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val float = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_float)

        // Clearing earlier starts means the next started activity can only come from the float
        // tap.
        shadowOf(main).clearNextStartedActivities()
        float.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("找到提词器，点击启动按钮", dialog.findViewById<TextView>(R.id.tv_find).text)
        dialog.dismiss()
        shadowOf(main.mainLooper).idle()
        // Without overlay permission, dismissing the hint opens the system overlay setting.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).nextStartedActivity.action)

        ShadowSettings.setCanDrawOverlays(true)
        float.performClick()
        shadowOf(main.mainLooper).idle()
        val panel = FloatCircleWinManager.instance.mView!!
        val screen = FloatCircleWinManager.instance.getScreenHeight(main)
        fun height() = (panel.layoutParams as WindowManager.LayoutParams).height
        assertTrue(panel.isAttachedToWindow)
        assertEquals("大家好，欢迎使用提词器。", panel.findViewById<TextView>(R.id.content).text)
        // The panel starts at half the screen height, and resize toggles between three quarters
        // and half: a 1600 screen gives 800, then 1200, then 800.
        assertEquals(screen / 2, height())

        panel.findViewById<View>(R.id.iv_play).performClick()
        // Four seconds of idling lets play run until scrollY has moved.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(4))
        assertTrue(panel.findViewById<ScrollView>(R.id.scrollview).scrollY > 0)
        panel.findViewById<View>(R.id.iv_resize).performClick()
        assertEquals(screen * 3 / 4, height())
        panel.findViewById<View>(R.id.iv_resize).performClick()
        assertEquals(screen / 2, height())
        panel.findViewById<View>(R.id.iv_landspace).performClick()
        assertEquals("暂不支持横屏切换", ShadowToast.getTextOfLatestToast())

        panel.findViewById<View>(R.id.iv_close).performClick()
        // Close only hides the panel; the next float tap shows that same view again.
        assertEquals(View.GONE, panel.visibility)
        float.performClick()
        shadowOf(main.mainLooper).idle()
        assertEquals(View.VISIBLE, panel.visibility)
    }
}
