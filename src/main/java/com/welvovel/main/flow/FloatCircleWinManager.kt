/*
 * Holds one shared floating window that shows a BoardPanel over the screen, built once and then
 * reused. initView must run before the window is shown, because floatWindow is lateinit and throws
 * if it is read earlier. The panel's listener hides the window on close and changes its height on
 * resize, using the size counter kept on this singleton. setData and scroll go straight to the
 * panel and do nothing until initView has built it.
 */
package com.welvovel.main.flow

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import android.widget.FrameLayout
import com.fenggit.floatwindow.FloatWindow
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.util.ToastUtil
import com.welvovel.main.board.BoardPanel
import kotlin.LazyThreadSafetyMode

class FloatCircleWinManager private constructor() {
    var mView: BoardPanel? = null
    /**
     * Stays at 0 or 1 because of the modulo in onResize. With 0 the window is half the screen
     * height, and with 1 it is three quarters.
     */
    var size =0

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one manager, even if several threads ask for it first
         * at the same moment.
         */
        val instance: FloatCircleWinManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatCircleWinManager()
        }
    }

    lateinit var floatWindow: FloatWindow
    fun getScreenWidth(context: Context): Int {
        val outSize = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(outSize)
        return outSize.x
    }

     fun getScreenHeight(context: Context): Int {
        val outSize = Point()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getSize(outSize)
        return outSize.y
    }
    fun initView(context: Context) {
        // Later calls return here, so the panel, its listener and the window keep the context from
        // the first call and are never rebuilt.
        if (mView != null) {
            return
        }
        mView = BoardPanel(context)
        mView?.setMListener(object : BoardPanel.OnActionListener{
            override fun onLandscape() {
                ToastUtil.show("暂不支持横屏切换")
            }

            override fun onPortrait() {

            }

            override fun onClose() {
                floatWindow.hidden()
            }

            override fun onResize() {
                // 在 1/2 与 3/4 屏高之间切换
                size += 1
                size%=2
                // Example: on a 2000 px tall screen, size 1 gives 3 * 0.25 * 2000 = 1500 px, and
                // size 0 gives 1000 px.
                val height = (size+2)*0.25*getScreenHeight(context)
                floatWindow.setHeight(height.toInt())
            }

        })
        // This runs only once, when size is still 0, so the window always starts at half the
        // screen height.
        val height = (size+2)*0.25*getScreenHeight(context)

        floatWindow = FloatWindow.With(context,mView)
                .setAutoAlign(false)
                .setModality(false)

                .setMoveAble(true)
                .setAlpha(0.7f)
                .setStartLocation(0, 0)
                .setWidth(FrameLayout.LayoutParams.MATCH_PARENT)
                .setHeight(height.toInt())

                .create()


    }

    fun setData(bean: PrompterBean) {
        mView?.initData(bean)
    }

    fun scroll(){
        mView?.scroll()
    }
}
