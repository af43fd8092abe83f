/*
 * Hosts the full-screen BoardPanel for one PrompterBean, passed in as the serializable "bean"
 * extra. initView hands the bean to the panel and maps its close, portrait, landscape and resize
 * callbacks onto finishing, fixed orientation requests and a toast. It also subscribes to the
 * "scroll" LiveEventBus channel, so each posted event moves the panel on by one scroll() call.
 */
package com.welvovel.main.board

import android.content.pm.ActivityInfo
import android.content.res.Configuration

import androidx.lifecycle.Observer

import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.util.ToastUtil
import com.welvovel.main.R
import com.jeremyliao.liveeventbus.LiveEventBus

class BoardActivity : BaseVmActivity<BoardViewModel>() {
    override fun getLightMode(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_board2
    }

    override fun initView() {
        super.initView()
        // With no bean the method returns right after the toast, so the panel is never initialised
        // and gets no listener or scroll subscription, while the activity stays open.
        val bean = intent.getSerializableExtra("bean") as PrompterBean?
        if (bean == null) {
            ToastUtil.show("数据获取失败，请返回重试")
            return
        }
        findViewById<BoardPanel>(R.id.boardpanel).initData(bean)
        findViewById<BoardPanel>(R.id.boardpanel)
            .setMListener(object : BoardPanel.OnActionListener {
                override fun onClose() {
                    finish()
                }

                override fun onPortrait() {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }

                override fun onLandscape() {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                }

                override fun onResize() {
                    ToastUtil.show("全屏模式不支持缩放!")
                }
            })
        // Observed with the activity as owner, so events stop when it is destroyed. The Int
        // payload is ignored, and each event triggers one scroll().
        LiveEventBus.get("scroll", Int::class.java)
            .observe(this, object : Observer<Int> {
                override fun onChanged(t: Int?) {
                    findViewById<BoardPanel>(R.id.boardpanel).scroll()
                }

            })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun viewModelClass(): Class<BoardViewModel> {
        return BoardViewModel::class.java
    }

    override fun observe() {
        super.observe()
    }
}
