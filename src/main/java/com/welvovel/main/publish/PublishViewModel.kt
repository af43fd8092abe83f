/*
 * Sends a prompter's id, title and content to the server as a JSON body. It chooses the create or
 * update call by whether id is empty, and posts the server's answer to createResult for the screen
 * to observe.
 */
package com.welvovel.main.publish

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.ui.BaseViewModel
import okhttp3.MediaType
import okhttp3.RequestBody

class PublishViewModel : BaseViewModel() {
    val createResult = MutableLiveData<Boolean>()
    /**
     * Empty means a new entry; PublishActivity fills it when editing.
     */
    var id = ""

    fun create(title: String, content: String) {
        val map: MutableMap<String, String> = HashMap()
        // The id is always included, even when empty for a create.
        map["id"] = id
        map["title"] = title
        map["content"] = content
        val requestBody =
            RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        if (id.isEmpty()) {
            launch({
                createResult.value = RetrofitClient.apiService.createPrompter(requestBody).apiData()
            }, {

            })
        } else {
            launch({
                createResult.value = RetrofitClient.apiService.updatePrompter(requestBody).apiData()
            }, {

            })
        }
    }

}
