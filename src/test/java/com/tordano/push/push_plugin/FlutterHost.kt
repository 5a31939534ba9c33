package com.tordano.push.push_plugin

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewRegistry
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the Flutter engine's part, for the tests and the example host: attaches PushPlugin to a binding
 * of the stand-in embedding and to an activity, calls its method channel, creates its platform views
 * and keeps every message sent on its message channel.
 */
class FlutterHost(private val activity: Activity) {
    val registry = PlatformViewRegistry()
    val messages = ArrayList<Any?>()
    private val messenger = BinaryMessenger()

    init {
        messenger.setMessageHandler("push_plugin_message") { message, _ -> messages.add(message) }
        val plugin = PushPlugin()
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(messenger, registry))
        plugin.onAttachedToActivity(ActivityPluginBinding(activity))
    }

    /** The reply: [result] on success, [code, message, details] on error, null if not implemented. */
    fun invoke(method: String, arguments: Any?): Any? {
        var reply: Any? = "no reply"
        messenger.send("push_plugin", MethodCall(method, arguments)) { reply = it }
        return reply
    }

    fun createView(viewType: String, args: Map<String, String?>): PlatformView =
        registry.getFactory(viewType)!!.create(activity, 0, args)
}

/** Grants what PushPlugin asks for before it opens the push page. */
fun grantPushPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE
)

/** The stand-in pusher that renders into a platform view's preview. */
fun pusherOf(view: View) =
    ((view as FrameLayout).getChildAt(0) as TXCloudVideoView).renderer as V2TXLivePusherImpl
