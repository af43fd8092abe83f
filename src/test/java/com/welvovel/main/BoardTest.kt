/*
 * Runs BoardActivity, the full-screen prompter, under Robolectric with a 300-line script and
 * checks the countdown, tick-driven scrolling, pause, mirroring, orientation, resize refusal,
 * close, the missing-script toast and the settings panel. The board scrolls only when a value is
 * posted on the scroll bus key, and time passes only when the test idles the main looper, so every
 * step is explicit and repeatable.
 */
package com.welvovel.main

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.widget.MirrorTextView
import com.welvovel.main.board.BoardActivity
import com.welvovel.main.board.BoardSetPanel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoardTest {
    /**
     * Three hundred short lines make the text taller than the view, so the scroll view has room to
     * move.
     */
    private val text = (1..300).joinToString("\n") { "第${it}行" }

    private fun open(): BoardActivity {
        val bean = PrompterBean("7", "标题", text, "")
        val intent = Intent(RuntimeEnvironment.getApplication(), BoardActivity::class.java).putExtra("bean", bean)
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        return Robolectric.buildActivity(BoardActivity::class.java, intent).setup().get()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * One scroll step: post a tick, then idle 10ms so the board's observer runs on the main
     * looper.
     */
    private fun tick() {
        LiveEventBus.get("scroll", Int::class.javaObjectType).post(0)
        idle(10)
    }

    @Test
    fun playCountsDownScrollsPausesMirrorsAndTurns() {
        val board = open()
        val content = board.findViewById<MirrorTextView>(R.id.content)
        val count = board.findViewById<ImageView>(R.id.iv_count)
        val scroll = board.findViewById<ScrollView>(R.id.scrollview)
        val play = board.findViewById<TextView>(R.id.iv_play)
        assertEquals(text, content.text.toString())

        play.performClick()
        // Each countdown image lasts one second, and a tick during it must leave scrollY at 0.
        for (image in listOf(R.mipmap.count3, R.mipmap.count2, R.mipmap.count1)) {
            assertEquals(image, shadowOf(count.drawable).createdFromResId)
            tick()
            assertEquals(0, scroll.scrollY)
            idle(1000)
        }
        assertEquals(android.view.View.GONE, count.visibility)
        tick()
        tick()
        val moved = scroll.scrollY
        assertTrue(moved > 0)
        // Once scrolling has begun, each further tick adds exactly webTextSpeed, 3 unless changed,
        // to scrollY.
        tick()
        assertEquals(moved + SettingsStore.webTextSpeed, scroll.scrollY)

        // A second play click pauses, so the next tick leaves scrollY unchanged.
        play.performClick()
        tick()
        assertEquals(moved + SettingsStore.webTextSpeed, scroll.scrollY)

        board.findViewById<TextView>(R.id.iv_eye).performClick()
        assertEquals(-1f, content.scaleX)
        board.findViewById<TextView>(R.id.iv_eye).performClick()
        assertEquals(1f, content.scaleX)
        board.findViewById<TextView>(R.id.iv_landspace).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, board.requestedOrientation)
        board.findViewById<TextView>(R.id.iv_portrit).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, board.requestedOrientation)
        // Unlike the floating window, the full-screen board refuses resizing with a toast.
        board.findViewById<TextView>(R.id.iv_resize).performClick()
        assertEquals("全屏模式不支持缩放!", ShadowToast.getTextOfLatestToast())
        board.findViewById<TextView>(R.id.iv_close).performClick()
        assertTrue(board.isFinishing)
    }

    @Test
    fun pauseDuringCountdownDropsIt() {
        val board = open()
        val play = board.findViewById<TextView>(R.id.iv_play)
        // Pausing before the countdown ends drops it: after four seconds the image is gone and a
        // tick still does not scroll.
        play.performClick()
        play.performClick()
        idle(4000)
        tick()
        assertEquals(android.view.View.GONE, board.findViewById<ImageView>(R.id.iv_count).visibility)
        assertEquals(0, board.findViewById<ScrollView>(R.id.scrollview).scrollY)
    }

    @Test
    fun withoutScriptOnlyToasts() {
        // Started without the bean extra, the board only shows the load-failure toast.
        Robolectric.buildActivity(BoardActivity::class.java).setup()
        assertEquals("数据获取失败，请返回重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsPanelStoresAndAppliesEachChoice() {
        val board = open()
        board.findViewById<TextView>(R.id.iv_set).performClick()
        // A second tap on set must not stack another panel; the count below checks there is
        // exactly one.
        board.findViewById<TextView>(R.id.iv_set).performClick()
        idle(100)
        val container = board.findViewById<android.view.ViewGroup>(R.id.container)
        val panel = container.getChildAt(container.childCount - 1) as BoardSetPanel
        assertEquals(1, (0 until container.childCount).count { container.getChildAt(it) is BoardSetPanel })
        val colors = panel.findViewById<RecyclerView>(R.id.rv_text_color)
        fun swatch(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Different fills on swatches 0 and 1 show the rows paint real palette colours.
        assertNotEquals((swatch(colors, 0).background as GradientDrawable).color,
            (swatch(colors, 1).background as GradientDrawable).color)

        // Positions 2 and 5 are yellow and blue in AppConfig's colour order.
        swatch(colors, 2).performClick()
        swatch(panel.findViewById(R.id.rv_bg_color), 5).performClick()
        fun pick(id: Int, value: Int) {
            val bar = panel.findViewById<SeekBar>(id)
            // Calling the listener with fromUser true acts as a drag without needing touch events.
            shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, value, true)
        }
        pick(R.id.sb_text_size, 40)
        pick(R.id.sb_text_height, 300)
        // The idle lets layout apply the new height before content.top is read.
        idle(100)
        val content = board.findViewById<TextView>(R.id.content)
        assertEquals(600, content.top)
        pick(R.id.sb_text_speed, 9)
        val yellow = board.getColor(R.color.color_yellow)
        // All five choices are stored: keys 2 and 5, size 40, height 300, speed 9.
        assertEquals(listOf(2, 5, 40, 300, 9), with(SettingsStore) {
            listOf(webTextColor, webTextBgColor, webTextZoom, webTextHeight, webTextSpeed) })
        assertEquals(yellow, content.currentTextColor)
        assertEquals(board.getColor(R.color.color_blue), (board.findViewById<ScrollView>(R.id.scrollview).background as android.graphics.drawable.ColorDrawable).color)
        // Size 40 is applied in sp, so textSize is 40 times scaledDensity.
        assertEquals(40f * board.resources.displayMetrics.scaledDensity, content.textSize)
        assertEquals(300, board.findViewById<android.view.View>(R.id.filterview).layoutParams.height)

        panel.findViewById<TextView>(R.id.tv_set_close).performClick()
        assertNull(panel.parent)
        // Close detaches the panel, and a new board starts with yellow text, so the colour came
        // from preferences.
        assertEquals(yellow, open().findViewById<TextView>(R.id.content).currentTextColor)
    }
}
