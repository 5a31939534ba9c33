// Stand-in for the Tencent LiteAV SDK's device manager (com.tencent.liteav.device), served only as native
// Android code for devices: it keeps the camera side and auto focus it is told.
package com.tencent.liteav.device

class TXDeviceManager {
    var isFrontCamera = true
        private set
    var isAutoFocusEnabled = false
        private set

    fun switchCamera(frontCamera: Boolean): Int {
        isFrontCamera = frontCamera
        return 0
    }

    fun enableCameraAutoFocus(enable: Boolean): Int {
        isAutoFocusEnabled = enable
        return 0
    }
}
