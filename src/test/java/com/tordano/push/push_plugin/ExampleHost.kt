/*
 * Runs the plugin end to end under Robolectric and prints the results instead of asserting them.
 * It grants permissions unless -Dgrant=false, then sends startLivePush with the text of the file
 * named by -Dpositions, and reports the started page or the latest toast. It then creates both
 * platform views from -DpushUrl, -DlicenseUrl and -DpushKey, and prints each view's pusher state,
 * the licence the SDK holds and every message Flutter received.
 */
package com.tordano.push.push_plugin

import android.app.Activity
import com.tencent.rtmp.TXLiveBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The example host, not a test: Robolectric is the Android host and FlutterHost does the Flutter
 * engine's part. Run it as README shows; -Dgrant=false leaves the permissions refused.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Any value other than the exact string "false", an unset property included, grants the
        // permissions.
        if (System.getProperty("grant") != "false") {
            grantPushPermissions()
        }
        val host = FlutterHost(activity)
        val positions = File(System.getProperty("positions")).readText()
        println("startLivePush answered: ${host.invoke("startLivePush", positions)}")
        // A page is started only when the permission request succeeds; otherwise the toast shows
        // the permission hint.
        val page = shadowOf(activity).nextStartedActivity
        if (page != null) {
            println("page started: ${page.component?.className} with params ${page.getStringExtra("params")}")
        } else {
            println("no page started; toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        // Each view's pusher is found through the renderer set on the preview inside the view's
        // root layout.
        describe("live_push_view", host.createView("live_push_view", mapOf("pushUrl" to System.getProperty("pushUrl"))).getView())
        describe(
            "live_push_custom_view",
            host.createView(
                "live_push_custom_view",
                mapOf("licenseUrl" to System.getProperty("licenseUrl"), "pushKey" to System.getProperty("pushKey"))
            ).getView()
        )
        println("licence handed to the SDK: ${TXLiveBase.getInstance().licenceUrl} ${TXLiveBase.getInstance().licenceKey}")
        println("messages on push_plugin_message: ${host.messages}")
    }

    private fun describe(viewType: String, view: android.view.View) {
        val pusher = pusherOf(view)
        println(
            "$viewType created: camera ${pusher.cameraOn} (front ${pusher.deviceManager.isFrontCamera}), " +
                "microphone ${pusher.microphoneOn}, pushing to ${pusher.pushingUrl}"
        )
    }
}
