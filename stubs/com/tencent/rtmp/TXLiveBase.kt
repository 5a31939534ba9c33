// Stand-in for the Tencent LiteAV SDK's licence entry (com.tencent.rtmp), served only as native Android
// code for devices. It keeps the licence URL and key it is given; there is no licence server here, so
// nothing is ever verified and nothing is unlocked by it.
package com.tencent.rtmp

import android.content.Context

class TXLiveBase private constructor() {
    var licenceUrl: String? = null
        private set
    var licenceKey: String? = null
        private set

    fun setLicence(@Suppress("UNUSED_PARAMETER") context: Context, url: String?, key: String?) {
        licenceUrl = url
        licenceKey = key
    }

    companion object {
        private val instance = TXLiveBase()

        @JvmStatic
        fun getInstance() = instance
    }
}
