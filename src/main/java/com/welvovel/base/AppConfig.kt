package com.welvovel.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object AppConfig {
    private val colors = intArrayOf(
        R.color.color_white, R.color.color_black, R.color.color_yellow,
        R.color.color_red, R.color.color_green, R.color.color_blue
    )

    /** The palette keys that the prompter settings offer. */
    val colorKeys = colors.indices.toList()

    fun prefs(): SharedPreferences =
        BaseApp.instance.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    /** The server's base URL; tests and the start command point it at the stand-in. */
    var apiBaseUrl: String
        get() = prefs().getString("api_base_url", null) ?: "http://prompter-app.example/"
        set(value) = prefs().edit().putString("api_base_url", value).apply()

    var userInfo: LoginBean?
        get() = prefs().getString("user_info", null)?.let { Gson().fromJson(it, LoginBean::class.java) }
        set(value) = prefs().edit().putString("user_info", value?.let { Gson().toJson(it) }).apply()

    fun isLogin(): Boolean = userInfo != null

    fun getColor(key: Int): Int = colors[key]
}
