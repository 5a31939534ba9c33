/*
 * Holds one channel record as an immutable value, including its push address, pull addresses in
 * FLV, M3U8 and RTMP form, recording path and URL, integer status flags and a nested QualityBean.
 */
package com.tordano.push.push_plugin.bean

/**
 * Because this is a data class, equals, hashCode, toString and copy all use every constructor
 * property, and each property is a non-null val, so changing a field means making a new instance
 * with copy.
 */
data class LiveBean(
    val add_uid: Int,
    val app_name: String,
    val auth_key_invalide_time: Int,
    val ch_status: Int,
    val channel_id: String,
    val channel_name: String,
    val channel_title: String,
    val cover: String,
    val create_time: String,
    val delete_time: Int,
    val delete_uid: Int,
    val hand_up_url_times: Int,
    val in_use: Int,
    val is_deleted: Int,
    val is_show_record: Int,
    val is_start: Int,
    val kbitItemIndex: Int,
    val live_agent: Int,
    val live_channel_id: Int,
    val live_id: Int,
    val living_uid: Int,
    val memory_space: Int,
    val order: Int,
    val orientation: Int,
    val pull_url_flv: String,
    val pull_url_m3u8: String,
    val pull_url_rtmp: String,
    val push_url: String,
    val quality: QualityBean,
    val record_path: String,
    val record_url: String,
    val recording_id: Int,
    val sharpness: Int,
    val site_id: Int,
    val stream_name: String,
    val stream_status: Int,
    val update_time: String,
    val video_quality: Int
)
