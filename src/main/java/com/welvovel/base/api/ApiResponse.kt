package com.welvovel.base.api

class ApiException(message: String?) : Exception(message)

/** The server's answer envelope: code 0 is success, else msg says what went wrong. */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?) {
    /** The data when the server succeeded; else a failure carrying the server's message. */
    @Suppress("UNCHECKED_CAST")
    fun apiData(): T {
        if (code != 0) throw ApiException(msg)
        return data as T
    }
}
