/*
 * Builds a teleprompter board view that shows text from a PrompterBean, styles it from
 * SettingsStore, and offers toolbar buttons for mirroring, orientation, settings, play/pause,
 * resize and close. Pressing play sets mScroll and, when mTime is nonzero, starts a three-second
 * countdown run by BoardHandler, which calls countdown() once a second. While mCounting is true,
 * scroll() does nothing. Otherwise each call to scroll() advances the scroll view by
 * SettingsStore.webTextSpeed, so the pace depends on how often the caller invokes it. Orientation,
 * resize and close are passed to an OnActionListener set through setMListener, and the settings
 * panel is created on first use and docked according to mOri.
 */
package com.welvovel.main.board

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.welvovel.base.AppConfig
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.store.SettingsStore
import com.welvovel.base.util.dpToPx
import com.welvovel.base.util.widget.MirrorTextView
import com.welvovel.main.R
import kotlinx.android.synthetic.main.activity_board.view.*
import java.lang.ref.WeakReference

class BoardPanel : FrameLayout {
    private lateinit var mContext: Context
    /**
     * True while the board is playing; scroll() moves the text only when this is set and mCounting
     * is clear.
     */
    var mScroll = false
    /**
     * True from a play tap until the last countdown tick, which holds scroll() still during the
     * count.
     */
    var mCounting = false
    var mirrorMode = false
    /**
     * Decides where the settings panel is docked; only the portrait and landscape buttons change
     * it.
     */
    var mOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    private var mListener: OnActionListener? = null
    lateinit var mHandler: BoardHandler
    /**
     * Seconds left in the countdown. It reaches 0 when a countdown finishes and stays there, so a
     * later play tap starts at once; a stop in mid-count leaves 1 or 2, which the next play resets
     * to 3.
     */
    var mTime = 3
    var boardSetPanel: BoardSetPanel? = null

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize(context)
    }

    /**
     * All three constructors route here: it inflates the layout into this frame, wires every
     * toolbar button, applies the stored text and background styling, and creates mHandler last.
     */
    private fun initialize(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.activity_board, this)
        iv_eye.setOnClickListener { view: View? ->
            mirrorMode = !mirrorMode
            content.setMirror(mirrorMode)
        }
        iv_portrit.setOnClickListener {
            if (boardSetPanel != null)
                // The panel is taken off because its docking depends on mOri; the next settings
                // tap docks it again for the new orientation.
                container.removeView(boardSetPanel)
            mOri = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (mListener != null) mListener!!.onPortrait()
        }
        iv_landspace.setOnClickListener {
            if (boardSetPanel != null)
                container.removeView(boardSetPanel)
            mOri = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            if (mListener != null) mListener!!.onLandscape()
        }
        iv_close.setOnClickListener {
            // Clearing mScroll stops scroll() from moving the text; pending countdown ticks are dropped.
            mScroll = false
            mHandler.release()
            if (mListener != null) mListener!!.onClose()
        }
        iv_set.setOnClickListener {
            // Created on the first tap and reused afterwards. Its callbacks reread SettingsStore
            // rather than their arguments, so a value must already be stored when its callback
            // fires.
            if (boardSetPanel == null) {
                boardSetPanel = BoardSetPanel(mContext)
                boardSetPanel!!.setListener(object : BoardSetPanel.OnActionListener {
                    override fun onClose() {
                        container.removeView(boardSetPanel)
                    }

                    override fun onTextColor(color: Int) {
                        content.setTextColor(resources.getColor(AppConfig.getColor(SettingsStore.webTextColor)))
                    }

                    override fun onBgColor(color: Int) {
                        scrollview.setBackgroundColor(resources.getColor(AppConfig.getColor(SettingsStore.webTextBgColor)))
                    }

                    override fun onTextSize(size: Int) {
                        content.setTextSize(SettingsStore.webTextZoom.toFloat())
                    }

                    override fun onTextHeight(size: Int) {
                        // The filter view height and the text's top margin are both set to
                        // webTextHeight, keeping the two equal.
                        val layout = findViewById<RelativeLayout>(R.id.filterview)
                        val param = layout.layoutParams
                        param.height = SettingsStore.webTextHeight
                        layout.layoutParams = param
                        val param2 = content.layoutParams as LinearLayout.LayoutParams
                        param2.topMargin = SettingsStore.webTextHeight
                        content.layoutParams = param2
                    }

                    override fun onTextSpeed(size: Int) {
                    }
                })
            }
            // A panel already shown is taken off first, so a second tap places it again instead of
            // adding it twice. Portrait places the panel along the bottom at 360 dp high; landscape
            // places it along the right edge at 360 dp wide.
            container.removeView(boardSetPanel)
            if (mOri == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dpToPx(mContext, 360f).toInt()
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                container.addView(boardSetPanel, params)
            } else {
                val params = RelativeLayout.LayoutParams(
                    dpToPx(mContext, 360f).toInt(),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                container.addView(boardSetPanel, params)
            }
        }
        iv_play.setOnClickListener {
            if (!mScroll) {
                mScroll = true
                val drawable = resources.getDrawable(R.mipmap.icon_board_pause)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                iv_play.setCompoundDrawables(null, drawable, null, null)

                //开始滚动文字
                if (mTime != 0) {
                    mTime = 3;
                    mCounting = true;
                    iv_count.visibility = View.VISIBLE;
                    iv_count.setImageResource(R.mipmap.count3);
                    mHandler.sendEmptyMessageDelayed(BoardHandler.WHAT_COUNTDOWN, 1000)
                } else {
                    mCounting = false;
                }
            } else {
                //停止滚动文字
                mScroll = false;
                mCounting = false;
                // Dropping the pending tick keeps a paused board from finishing its countdown and
                // resuming by itself.
                mHandler.removeCallbacksAndMessages(null);
                iv_count.visibility = View.GONE;
                val drawable = resources.getDrawable(R.mipmap.icon_board_play)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                iv_play.setCompoundDrawables(null, drawable, null, null)
            }
        }
        iv_resize.setOnClickListener {
            if (mListener != null) mListener!!.onResize()
        }

        // Initial styling from SettingsStore, the same values the settings callbacks reapply when
        // one changes.
        content.setTextColor(resources.getColor(AppConfig.getColor(SettingsStore.webTextColor)))
        content.setTextSize(SettingsStore.webTextZoom.toFloat())
        scrollview.setBackgroundColor(resources.getColor(AppConfig.getColor(SettingsStore.webTextBgColor)))
        val layout = findViewById<RelativeLayout>(R.id.filterview)
        val param = layout.layoutParams
        param.height = SettingsStore.webTextHeight
        val param2 = content.layoutParams as LinearLayout.LayoutParams
        param2.topMargin = SettingsStore.webTextHeight
        // The button listeners only reach mHandler when tapped, so creating it here still comes
        // before any click can use it.
        mHandler = BoardHandler(this)
    }

    fun setMListener(listener: OnActionListener) {
        mListener = listener
    }

    /**
     * Replaces the shown text with the bean's content.
     */
    fun initData(data: PrompterBean) {
        content.text = data.content;
    }

    /**
     * smoothScrollBy moves the view down by webTextSpeed pixels for each call, so a speed of 0
     * leaves the text still.
     */
    fun scroll() {
        if (mScroll && !mCounting) {
            Log.d("BoardPanel", "开始滚动")
            scrollview.smoothScrollBy(0, SettingsStore.webTextSpeed)
        }
    }

    /**
     * Trace from a play tap: mTime goes from 3 to 2 and shows count2, then to 1 with count1, and
     * on the third tick reaches 0, hides the counter, sets mScroll and shows the pause icon, about
     * three seconds after the tap. Each nonzero step posts the next tick.
     */
    fun countdown() {
        mTime--;
        if (mTime == 0) {
            iv_count.visibility = View.GONE;
            mScroll = true;
            mCounting = false;
            val drawable = resources.getDrawable(R.mipmap.icon_board_pause)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            iv_play.setCompoundDrawables(null, drawable, null, null)
        } else {
            mCounting = true;
            when (mTime) {
                3 -> iv_count.setImageResource(R.mipmap.count3);
                2 -> iv_count.setImageResource(R.mipmap.count2);
                1 -> iv_count.setImageResource(R.mipmap.count1);
            }
            mHandler.sendEmptyMessageDelayed(BoardHandler.WHAT_COUNTDOWN, 1000);
        }
    }

    /**
     * Actions the board hands to its host: switching to portrait or landscape, resizing and
     * closing.
     */
    interface OnActionListener {
        fun onPortrait();
        fun onLandscape();
        fun onClose();
        fun onResize();
    }

    /**
     * Drives the start countdown: each WHAT_COUNTDOWN message calls countdown() once, and
     * countdown() posts the next one a second later until the count reaches zero.
     */
    class BoardHandler(panel: BoardPanel) : Handler() {
        var mPanel: BoardPanel? = WeakReference(panel).get()
        override fun handleMessage(msg: Message) {
            if (mPanel == null) return
            if (msg.what == WHAT_COUNTDOWN) {
                mPanel?.countdown();
            }
        }

        /**
         * Clears every pending message, which ends a running countdown; the close button calls it.
         */
        fun release() {
            removeCallbacksAndMessages(null)
        }

        companion object {
            const val WHAT_COUNTDOWN = 0x0001;
        }
    }
}
