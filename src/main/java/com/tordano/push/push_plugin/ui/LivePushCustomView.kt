/*
 * Provides a Flutter platform view that sets the Tencent live licence from the licenseUrl and
 * pushKey arguments and shows an RTMP pusher's preview in a FrameLayout. The first getView call
 * builds everything through initLive. Dispose only removes the child views. Nothing here starts
 * the camera, microphone or push.
 */
package com.tordano.push.push_plugin.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.ui.TXCloudVideoView
import io.flutter.plugin.platform.PlatformView

/**
 * 直播推流
 */

class LivePushCustomView(
    private val context: Context,
    private val args: Map<String, String>
) :
    PlatformView {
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
        TXLiveBase.getInstance().setLicence(context, args["licenseUrl"], args["pushKey"])
        txLiveVideoView = TXCloudVideoView(context)
        v2TXLivePusher = V2TXLivePusherImpl(context, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP)
        v2TXLivePusher.setRenderView(txLiveVideoView)
        rootView.addView(txLiveVideoView)
    }

    override fun dispose() {
        // This relies on getView having run first; otherwise reading the lateinit rootView throws.
        rootView.removeAllViews()
    }
}
