/*
 * One saved script, Serializable so screens can pass it as an Intent extra.
 */
package com.welvovel.base.bean

import java.io.Serializable

data class PrompterBean(
    var id: String,
    var title: String,
    var content: String,
    var create_time: String
) : Serializable
