/*
 * Holds a created task's status, id, error code, message and log id.
 */
package com.welvovel.base.bean

data class BaiduCreateTaskBean(
    var task_status: String,
    var task_id: String,
    var error_code: String,
    var error_msg: String,
    var log_id: String,
)
