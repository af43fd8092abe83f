/*
 * Background service that connects event bus messages to the floating prompter window. On creation
 * it registers a notification channel, enters the foreground only briefly, subscribes to the
 * "show_float" and "scroll" events, and starts a repeating handler that posts a "scroll" event
 * each interval. A "show_float" payload builds the window through the singleton manager, loads the
 * bean into it and shows it. After that, each "scroll" event scrolls the panel once. onDestroy
 * stops the timer and removes both observers.
 */
package com.welvovel.main.flow

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import androidx.lifecycle.Observer
import com.welvovel.base.bean.PrompterBean
import com.welvovel.main.R
import com.jeremyliao.liveeventbus.LiveEventBus

class FloatWindowService : Service() {
    private var notificationManager: NotificationManager? = null
    private val notificationId = "serviceid"
    private val notificationName = "WindowHandleService"
    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "FloatWindowService onCreate");
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager//获取NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//如果当前的Android版本大于等于O（8.0）
            var notificationChannel =
                NotificationChannel(
                    notificationId,
                    notificationName,
                    NotificationManager.IMPORTANCE_HIGH
                )//新建NotificationChannel，设置ID、名称和级别（重要级别）
            // The channel has to exist before getNotification tags its notification with this id
            // on Android 8.0 and later.
            notificationManager!!.createNotificationChannel(notificationChannel)//创建通知渠道
        }
        startForeground(1, getNotification())//以前台服务方式启动
        // Calling stopForeground(true) straight after startForeground leaves the foreground state
        // again and removes the notification, so the service carries on as an ordinary started
        // service.
        stopForeground(true)
        // observeForever has no lifecycle owner, so these observers stay active whether or not a
        // window is shown, until onDestroy removes them.
        LiveEventBus.get("show_float", PrompterBean::class.java).observeForever(showObserver)
        LiveEventBus.get("scroll", Int::class.javaObjectType).observeForever(scrollObserver)
        // 定时发送滚动事件
        scrollHandler = object: Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The next tick is scheduled before posting, giving one scroll every
                // SCROLL_INTERVAL_MILLISECONDS. At 100 ms that is ten per second.
                sendEmptyMessageDelayed(-100, SCROLL_INTERVAL_MILLISECONDS)
                LiveEventBus.get("scroll", Int::class.javaObjectType).post(0)
            }
        }.apply { sendEmptyMessageDelayed(-100, SCROLL_INTERVAL_MILLISECONDS) }
    }

    /**
     * Stays null until the first "show_float" arrives, so scroll ticks before then are dropped by
     * the safe call in scrollObserver.
     */
    var floatWinManager: FloatCircleWinManager? = null
    private var scrollHandler: Handler? = null
    private val showObserver = Observer<PrompterBean> { showFloatWindow(it) }
    private val scrollObserver = Observer<Int> { floatWinManager?.scroll() }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "FloatWindowService onStartCommand");
        // START_STICKY asks the system to recreate the service after killing it, and it may then
        // call this method with a null intent.
        return Service.START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.d(TAG, "FloatWindowService onBind");
        // Returning null means clients cannot bind to this service.
        return null
    }

    override fun onDestroy() {
        Log.d(TAG, "FloatWindowService onDestroy");
        // Passing null clears every pending tick, which ends the self-rescheduling scroll loop.
        scrollHandler?.removeCallbacksAndMessages(null)
        LiveEventBus.get("show_float", PrompterBean::class.java).removeObserver(showObserver)
        LiveEventBus.get("scroll", Int::class.javaObjectType).removeObserver(scrollObserver)
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        Log.d(TAG, "FloatWindowService onUnbind");
        return super.onUnbind(intent)
    }

    private fun getNotification(): Notification {
        val builder = Notification.Builder(this)
            .setSmallIcon(R.mipmap.app_logo)
            .setContentTitle("提词器")
            .setContentText("提词器")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId)
        }
        return builder.build()
    }

    fun showFloatWindow(bean: PrompterBean) {
        Log.e(TAG, "收到文本消息：${bean.content}")
        floatWinManager = FloatCircleWinManager.instance
        // Only the first call builds the panel and window. Later payloads reuse them and just
        // replace the shown data.
        floatWinManager!!.initView(applicationContext)
        floatWinManager!!.setData(bean)
        floatWinManager!!.floatWindow.show()
    }

    companion object {
        val TAG = "FloatWindowService";

        /**
         * The handler reads this on every tick, so a new value takes effect from the next
         * scheduled message.
         */
        var SCROLL_INTERVAL_MILLISECONDS = 100L
    }
}
