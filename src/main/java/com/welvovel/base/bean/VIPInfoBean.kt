/*
 * The VIP level name the server returns for VipActivity's label.
 */
package com.welvovel.base.bean

data class VIPInfoBean(val vip_name: String)
