/*
 * Holds VIP info and the script list as LiveData for the home tab and VIP screen. Every call goes
 * through BaseViewModel.launch with an empty error handler, so a failure only shows its toast and
 * leaves the LiveData as it was.
 */
package com.welvovel.main

import androidx.lifecycle.MutableLiveData
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.PrompterBean
import com.welvovel.base.bean.VIPInfoBean
import com.welvovel.base.ui.BaseViewModel

class MainViewModel : BaseViewModel() {
    val vipInfo = MutableLiveData<VIPInfoBean>()
    val prompterList = MutableLiveData<List<PrompterBean>>()

    fun getVipInfo() {
        launch({ vipInfo.value = RetrofitClient.apiService.getVipInfo().apiData() }, {})
    }

    fun getPrompterList() {
        launch({ prompterList.value = RetrofitClient.apiService.getPrompterList().apiData() }, {})
    }

    /** Deletes the script on the server, then loads the list again. */
    fun deletePrompter(id: String) {
        launch({
            RetrofitClient.apiService.deletePrompter(id).apiData()
            getPrompterList()
        }, {})
    }
}
