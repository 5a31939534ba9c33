/*
 * Connects Flutter to the native push screen. On engine attach it opens the "push_plugin" method
 * channel and the "push_plugin_message" message channel, and registers two platform view
 * factories. On activity attach it keeps the host activity. A "startLivePush" call runs
 * rePermissions for camera, audio and phone-state permissions against that activity. On success it
 * starts LivePushActivity with the call's argument as the "params" extra and answers true; on
 * failure it shows a toast and answers with a PERMISSION_DENIED error. The message channel lives
 * in the companion, where code outside this plugin instance can send on it.
 */
package com.tordano.push.push_plugin

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.tordano.push.push_plugin.ext.toastLong
import com.tordano.push.push_plugin.factory.NativeCustomViewFactory
import com.tordano.push.push_plugin.factory.NativeViewFactory
import com.tordano.push.push_plugin.permission.PermissionListener
import com.tordano.push.push_plugin.permission.rePermissions
import com.tordano.push.push_plugin.ui.LivePushActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.StandardMessageCodec

/**
 * The class the Flutter host loads: it opens the push page on "startLivePush" and registers the two
 * platform views.
 */
class PushPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    /**
     * Non-null only between an attach or reattach callback and the matching detach, so
     * startLivePush needs an attached activity.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "push_plugin")
        channel.setMethodCallHandler(this)
        // Each engine attach replaces the companion channel, so the most recently attached engine
        // receives every later message.
        mMessageChannel =
            BasicMessageChannel(binding.binaryMessenger, "push_plugin_message", StandardMessageCodec.INSTANCE)
        binding.platformViewRegistry.registerViewFactory("live_push_view", NativeViewFactory())
        binding.platformViewRegistry.registerViewFactory("live_push_custom_view", NativeCustomViewFactory())
    }

    //打开推流页面，参数为机位列表的JSON
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method != "startLivePush") {
            result.notImplemented()
            return
        }
        val activity = activity!!
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        // The three permissions go in as a single group. The Flutter call stays unanswered until
        // rePermissions calls one of the listener methods.
        rePermissions(activity, arrayOf(permissions), object : PermissionListener {
            override fun onSuccess() {
                // The JSON position list reaches the page unparsed, as a string extra.
                activity.startActivity(Intent(activity, LivePushActivity::class.java).putExtra("params", call.arguments as String?))
                result.success(true)
            }

            override fun onFailed(code: Int, permissions: List<String>?) {
                val hint = "请授予相机、麦克风和电话权限"
                activity.toastLong(hint)
                // The listener's code becomes the error details, so the caller receives the code,
                // the hint text and that number.
                result.error("PERMISSION_DENIED", hint, code)
            }
        })
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * The reattach callback sets the recreated activity again after a configuration change.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    companion object {
        //直播结束时通知Flutter
        lateinit var mMessageChannel: BasicMessageChannel<Any>
    }
}
