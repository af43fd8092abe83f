/*
 * Retrofit endpoints of the prompter server as suspend calls, each answered in the ApiResponse
 * envelope that apiData() unwraps or turns into an ApiException. Paths are relative, so they
 * resolve against the base URL RetrofitClient takes from AppConfig.
 */
package com.welvovel.base.api

import com.welvovel.base.LoginBean
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.bean.VIPInfoBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("api/login/wechat")
    suspend fun wechatLogin(@Query("code") code: String): ApiResponse<LoginBean>

    @GET("api/vip/info")
    suspend fun getVipInfo(): ApiResponse<VIPInfoBean>

    @GET("api/prompter/list")
    suspend fun getPrompterList(): ApiResponse<List<PrompterBean>>

    @POST("api/prompter/create")
    suspend fun createPrompter(@Body body: RequestBody): ApiResponse<Boolean>

    @POST("api/prompter/update")
    suspend fun updatePrompter(@Body body: RequestBody): ApiResponse<Boolean>

    /**
     * The id travels as a query parameter, not in a body.
     */
    @POST("api/prompter/delete")
    suspend fun deletePrompter(@Query("id") id: String): ApiResponse<Boolean>
}
