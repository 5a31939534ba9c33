// Stand-in for the Tencent LiteAV SDK's live definitions (com.tencent.live2), served only as native
// Android code for devices: only the values this project uses.
package com.tencent.live2

class V2TXLiveDef {
    enum class V2TXLiveMode { TXLiveMode_RTMP }

    enum class V2TXLiveRotation { V2TXLiveRotation0 }

    enum class V2TXLiveVideoResolution { V2TXLiveVideoResolution1280x720 }

    enum class V2TXLiveVideoResolutionMode {
        V2TXLiveVideoResolutionModeLandscape,
        V2TXLiveVideoResolutionModePortrait
    }

    class V2TXLiveVideoEncoderParam(var videoResolution: V2TXLiveVideoResolution) {
        var videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
    }
}
