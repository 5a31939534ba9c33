// Stand-in for the Tencent LiteAV SDK's preview view (com.tencent.rtmp.ui), served only as native Android
// code for devices: a plain FrameLayout that keeps the pusher set to render into it, and draws nothing.
package com.tencent.rtmp.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.live2.V2TXLivePusher

class TXCloudVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var renderer: V2TXLivePusher? = null
}
