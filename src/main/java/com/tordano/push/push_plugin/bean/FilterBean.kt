/*
 * One filter option: an icon resource, a filter resource and display text.
 */
package com.tordano.push.push_plugin.bean

data class FilterBean(
    val iconResId: Int,
    val filterResId: Int,
    val text: String
)
