/*
 * Builds a LivePushView for each Flutter platform view request from the decoded string-map
 * arguments, handing it the optional callback so the creator receives the pusher that the view
 * creates.
 */
package com.tordano.push.push_plugin.factory

import android.content.Context
import com.tordano.push.push_plugin.ui.LivePushView
import com.tencent.live2.impl.V2TXLivePusherImpl
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class NativeViewFactory(
    val callBack: ((V2TXLivePusherImpl) -> Unit)? = null): PlatformViewFactory(StandardMessageCodec.INSTANCE){
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, String>

        return LivePushView(context!!, creationParams, callBack)
    }

}
