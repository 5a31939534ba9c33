package com.tordano.push.push_plugin.bean

/**
 * picPath must be a drawable resource id, since the adapter passes it to setImageResource.
 */
data class FilterBean(
    val picPath: Int,
    val filterPath: Int,
    val text: String
)
