/*
 * Builds a LivePushCustomView for each Flutter platform view request, passing the creation
 * arguments decoded by the standard message codec as a string map.
 */
package com.tordano.push.push_plugin.factory

import android.content.Context
import com.tordano.push.push_plugin.ui.LivePushCustomView
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

internal class NativeCustomViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        val creationParams = args as Map<String, String>
        // The non-null assertion throws if Flutter passes no context.
        return LivePushCustomView(context!!, creationParams)
    }
}
