/*
 * Holds a titled preset of frame rate, bit rates, bit rate limits and video size.
 */
package com.tordano.push.push_plugin.bean

data class QualityBean(
    val audio_bit_rate: Int,
    val fps: Int,
    val ls_id: Int,
    val max_bit_rate: Int,
    val min_bit_rate: Int,
    val title: String,
    val video_bit_rate: Int,
    val video_height: Int,
    val video_width: Int
)
