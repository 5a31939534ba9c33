// Stand-in for the Tencent LiteAV SDK's pusher (com.tencent.live2.impl), served only as native Android
// code for devices, which cannot run here: no camera, encoder or network. It keeps what it is told, so
// that tests can see it: render view, camera, microphone, encoder param, rotation and push URL.
package com.tencent.live2.impl

import android.content.Context
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView

class V2TXLivePusherImpl(
    @Suppress("UNUSED_PARAMETER") context: Context,
    @Suppress("UNUSED_PARAMETER") mode: V2TXLiveDef.V2TXLiveMode
) : V2TXLivePusher() {
    override val deviceManager = TXDeviceManager()
    override val beautyManager = TXBeautyManager()
    var cameraOn = false
        private set
    var microphoneOn = false
        private set
    var encoderParam: V2TXLiveDef.V2TXLiveVideoEncoderParam? = null
        private set
    var rotation: V2TXLiveDef.V2TXLiveRotation? = null
        private set

    /** The URL pushed to, null while not pushing. */
    var pushingUrl: String? = null
        private set

    override fun setRenderView(view: TXCloudVideoView): Int {
        view.renderer = this
        return 0
    }

    override fun startCamera(frontCamera: Boolean): Int {
        cameraOn = true
        deviceManager.switchCamera(frontCamera)
        return 0
    }

    override fun stopCamera(): Int {
        cameraOn = false
        return 0
    }

    override fun startMicrophone(): Int {
        microphoneOn = true
        return 0
    }

    override fun stopMicrophone(): Int {
        microphoneOn = false
        return 0
    }

    override fun setVideoQuality(param: V2TXLiveDef.V2TXLiveVideoEncoderParam): Int {
        encoderParam = param
        return 0
    }

    override fun setRenderRotation(rotation: V2TXLiveDef.V2TXLiveRotation): Int {
        this.rotation = rotation
        return 0
    }

    /** Only an rtmp:// URL can be pushed to; any other gets -2, an invalid parameter. */
    override fun startPush(url: String): Int {
        if (!url.startsWith("rtmp://")) return -2
        pushingUrl = url
        return 0
    }

    override fun stopPush(): Int {
        pushingUrl = null
        return 0
    }

    override fun isPushing(): Int = if (pushingUrl == null) 0 else 1
}
