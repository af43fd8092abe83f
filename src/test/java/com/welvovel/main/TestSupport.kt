package com.welvovel.main

import android.os.Looper
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** One server stand-in for the run; each test points the app at it. */
object TestSupport {
    private val server by lazy { StubServer().start() }

    fun useServer() {
        AppConfig.apiBaseUrl = server.url
    }

    fun signIn(code: String = "code-1") {
        useServer()
        AppConfig.userInfo = runBlocking { RetrofitClient.apiService.wechatLogin(code).apiData() }
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }
}
