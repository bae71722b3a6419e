/*
 * Maps the build's channel name, read from the app_channel string resource, to a numeric channel
 * id; getValue returns null when the name has no entry.
 */
package com.smart.excel.tools.loginAndVip.model

import com.smart.excel.tools.App
import com.smart.excel.tools.R

object ChannelIdConfig {
    private val values = hashMapOf<String, Int>(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17,
        "honor" to 21,
    )

    @JvmStatic
    fun getValue(): Int? {
        return values[App.getContext().getString(R.string.app_channel)]
    }
}
