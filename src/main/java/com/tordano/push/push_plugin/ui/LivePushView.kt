/*
 * Provides a Flutter platform view that, on the first getView call, creates an RTMP pusher, opens
 * the front camera and microphone, starts pushing to the pushUrl argument and shows the preview in
 * a FrameLayout. The optional callback receives the pusher so the plugin can control it later.
 * Dispose stops the push, camera and microphone.
 */
package com.tordano.push.push_plugin.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import io.flutter.plugin.platform.PlatformView

class LivePushView(
    private val context: Context,
    val args: Map<String, String>,
    val callBack: ((V2TXLivePusherImpl) -> Unit)? = null
) : PlatformView {
    private lateinit var txLiveVideoView: TXCloudVideoView
    private lateinit var v2TXLivePusher: V2TXLivePusherImpl
    private lateinit var rootView: FrameLayout

    /**
     * The first call creates the root, preview view and pusher; later calls return the same root.
     */
    override fun getView(): View {
        if (this::rootView.isInitialized) return rootView
        rootView = FrameLayout(context)
        initLive()
        return rootView
    }

    private fun initLive() {
        txLiveVideoView = TXCloudVideoView(context)
        v2TXLivePusher = V2TXLivePusherImpl(context, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP)
        v2TXLivePusher.setRenderView(txLiveVideoView)
        v2TXLivePusher.startCamera(true)
        v2TXLivePusher.startMicrophone()
        if (v2TXLivePusher.isPushing() != 1) {
            // A missing pushUrl becomes the string "null" through toString.
            v2TXLivePusher.startPush(args["pushUrl"].toString())
        }
        callBack?.invoke(v2TXLivePusher)
        rootView.addView(txLiveVideoView)
    }

    /**
     * This needs getView to have run, because the lateinit fields are set there.
     */
    override fun dispose() {
        rootView.removeAllViews()
        v2TXLivePusher.stopPush()
        v2TXLivePusher.stopCamera()
        v2TXLivePusher.stopMicrophone()
    }
}
