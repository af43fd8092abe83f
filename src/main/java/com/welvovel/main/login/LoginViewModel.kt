package com.welvovel.main.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welvovel.base.AppConfig
import com.welvovel.base.LoginBean
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.ui.BaseViewModel

class LoginViewModel : BaseViewModel() {
    private val userInfo = MutableLiveData<LoginBean>()

    fun getUserInfo(): LiveData<LoginBean> = userInfo

    /** Signs in with WeChat's auth code and keeps the answer as the signed-in user. */
    fun getWechatToken(code: String) {
        launch({
            val bean = RetrofitClient.apiService.wechatLogin(code).apiData()
            AppConfig.userInfo = bean
            userInfo.value = bean
        }, {})
    }
}
