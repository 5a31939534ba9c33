// Stand-in for the Tencent LiteAV SDK's pusher (com.tencent.live2), served only as native Android code
// for devices: the calls this project makes on it.
package com.tencent.live2

import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.rtmp.ui.TXCloudVideoView

abstract class V2TXLivePusher {
    abstract val deviceManager: TXDeviceManager
    abstract val beautyManager: TXBeautyManager
    abstract fun setRenderView(view: TXCloudVideoView): Int
    abstract fun startCamera(frontCamera: Boolean): Int
    abstract fun stopCamera(): Int
    abstract fun startMicrophone(): Int
    abstract fun stopMicrophone(): Int
    abstract fun setVideoQuality(param: V2TXLiveDef.V2TXLiveVideoEncoderParam): Int
    abstract fun setRenderRotation(rotation: V2TXLiveDef.V2TXLiveRotation): Int
    abstract fun startPush(url: String): Int
    abstract fun stopPush(): Int
    abstract fun isPushing(): Int
}
