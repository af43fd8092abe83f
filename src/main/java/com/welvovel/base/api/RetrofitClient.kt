/*
 * Caches one ApiService and rebuilds it only when AppConfig's base URL setting differs from the
 * URL it was last built with; every built service shares the client below.
 */
package com.welvovel.base.api

import com.welvovel.base.AppConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val token = AppConfig.userInfo?.token ?: ""
        // The token is read on each request, so signing in or out takes effect at once; when
        // signed out the header goes out empty.
        chain.proceed(chain.request().newBuilder().header("token", token).build())
    }.build()
    private var baseUrl = ""
    private lateinit var service: ApiService

    /** Built again whenever the base URL setting changes. */
    val apiService: ApiService
        @Synchronized get() {
            val url = AppConfig.apiBaseUrl
            if (url != baseUrl) {
                service = Retrofit.Builder().baseUrl(url).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(ApiService::class.java)
                baseUrl = url
            }
            return service
        }
}
