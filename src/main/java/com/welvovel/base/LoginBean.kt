/*
 * The sign-in answer: the session token RetrofitClient sends, plus profile fields.
 */
package com.welvovel.base

data class LoginBean(val token: String, val info: UserInfo)

data class UserInfo(val id: String, val nickname: String, val headimgurl: String)
