/*
 * Checks PushPlugin and its platform views through FlutterHost under Robolectric. It covers
 * channel and factory registration, both outcomes of startLivePush, isPermissions, and what each
 * view does to the pusher behind its preview. JUnit builds a new instance for each test, so every
 * test gets its own activity and host from the fields.
 */
package com.tordano.push.push_plugin

import android.Manifest
import android.app.Activity
import android.widget.FrameLayout
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.TXLiveBase
import com.tordano.push.push_plugin.factory.NativeCustomViewFactory
import com.tordano.push.push_plugin.factory.NativeViewFactory
import com.tordano.push.push_plugin.permission.PermissionListener
import com.tordano.push.push_plugin.permission.isPermissions
import com.tordano.push.push_plugin.permission.rePermissions
import com.tordano.push.push_plugin.ui.LivePushActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushPluginTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val host = FlutterHost(activity)

    @Test
    fun attachSetsUpChannelsAndViewFactories() {
        // An unknown method gets notImplemented, which FlutterHost reports as a null reply.
        assertNull(host.invoke("unknown", null))
        // Sending on the companion channel proves onAttachedToEngine bound it to the host's
        // "push_plugin_message" handler.
        PushPlugin.mMessageChannel.send(true)
        assertEquals(listOf<Any?>(true), host.messages)
        assertTrue(host.registry.getFactory("live_push_view") is NativeViewFactory)
        assertTrue(host.registry.getFactory("live_push_custom_view") is NativeCustomViewFactory)
    }

    @Test
    fun grantedPermissionsOpenThePushPageWithTheJson() {
        grantPushPermissions()
        // A successful reply arrives as a one-element list holding the result.
        assertEquals(listOf<Any?>(true), host.invoke("startLivePush", "[]"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(LivePushActivity::class.java.name, intent.component!!.className)
        assertEquals("[]", intent.getStringExtra("params"))
    }

    @Test
    fun refusedPermissionsReportFailureAndOpenNoPage() {
        // Only camera is granted, so the request must fail on RECORD_AUDIO and READ_PHONE_STATE.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // An error reply is the list of code, message and details, so index 0 is the error code.
        val reply = host.invoke("startLivePush", "[]") as List<*>
        assertEquals("PERMISSION_DENIED", reply[0])
        assertEquals("请授予相机、麦克风和电话权限", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        var failed = false
        // Camera is granted and audio is not, so the second group alone must make rePermissions
        // report failure.
        rePermissions(activity, arrayOf(arrayOf(Manifest.permission.CAMERA), arrayOf(Manifest.permission.RECORD_AUDIO)), object : PermissionListener {
            override fun onSuccess() {}
            override fun onFailed(code: Int, permissions: List<String>?) { failed = true }
        })
        assertTrue(failed)
    }

    @Test
    fun isPermissionsIsTrueOnlyForAGrantedPermission() {
        assertFalse(isPermissions(activity, Manifest.permission.CAMERA))
        grantPushPermissions()
        assertTrue(isPermissions(activity, Manifest.permission.CAMERA))
    }

    @Test
    fun livePushViewPreviewsAndPushesToItsUrl() {
        var handed: V2TXLivePusherImpl? = null
        // The factory's constructor callback receives the pusher it created; the test then checks
        // it is the same pusher rendering into the view.
        val view = NativeViewFactory { handed = it }.create(activity, 0, mapOf("pushUrl" to "rtmp://host/live/a"))
        val root = view.getView() as FrameLayout
        val pusher = pusherOf(root)
        // getView must return the same root on every call, not build a new one.
        assertSame(root, view.getView())
        assertSame(pusher, handed)
        assertTrue(pusher.cameraOn && pusher.deviceManager.isFrontCamera && pusher.microphoneOn)
        assertEquals("rtmp://host/live/a", pusher.pushingUrl)
        // dispose must empty the root and leave camera, microphone and push all off.
        view.dispose()
        assertEquals(0, root.childCount)
        assertFalse(pusher.cameraOn || pusher.microphoneOn || pusher.isPushing() == 1)
    }

    @Test
    fun livePushCustomViewSetsTheLicenceAndOnlyPreviews() {
        // Creating this view must pass licenseUrl and pushKey to the SDK's shared licence holder.
        val view = host.createView("live_push_custom_view", mapOf("licenseUrl" to "https://licence/x", "pushKey" to "key"))
        val root = view.getView() as FrameLayout
        assertSame(root, view.getView())
        assertEquals("https://licence/x", TXLiveBase.getInstance().licenceUrl)
        assertEquals("key", TXLiveBase.getInstance().licenceKey)
        val pusher = pusherOf(root)
        // Unlike live_push_view, this view must start neither camera nor microphone, nor push.
        assertFalse(pusher.cameraOn || pusher.microphoneOn || pusher.isPushing() == 1)
        view.dispose()
        assertEquals(0, root.childCount)
    }
}
