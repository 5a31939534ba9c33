/*
 * Drives LivePushActivity under Robolectric. Each test opens the page with a JSON list of
 * positions, taps its views, advances the main looper's clock and inspects the pusher that renders
 * into R.id.txLiveVideoView. The tests cover previewing the first position and the countdown
 * before a push. They also cover refusing disabled, in-use or expired positions, switching
 * positions, and the stop dialog. Camera, orientation, beauty and filter controls are checked,
 * along with pausing for the lifecycle and for phone calls.
 */
package com.tordano.push.push_plugin.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tordano.push.push_plugin.FlutterHost
import com.tordano.push.push_plugin.R
import com.tordano.push.push_plugin.grantPushPermissions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LivePushActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Building the host attaches PushPlugin, which sets the companion message channel before any
     * page opens; host.messages then records what the page sends when a push ends.
     */
    private val host = FlutterHost(Robolectric.buildActivity(Activity::class.java).setup().get())
    private lateinit var controller: ActivityController<LivePushActivity>
    private lateinit var activity: LivePushActivity

    private fun position(name: String, chStatus: Int = 1, inUse: Int = 0, authKeyInvalideTime: Int = Int.MAX_VALUE, url: String = "rtmp://host/live/$name") =
        """{"app_name":"$name","push_url":"$url","ch_status":$chStatus,"in_use":$inUse,"auth_key_invalide_time":$authKeyInvalideTime}"""

    /**
     * Each call replaces controller and activity, so a test can open the page several times and
     * later assertions see only the last page.
     */
    private fun open(vararg positions: String) {
        grantPushPermissions()
        val intent = Intent(app, LivePushActivity::class.java)
        // With no positions the extra is left out entirely rather than sent as an empty list.
        if (positions.isNotEmpty()) intent.putExtra("params", positions.joinToString(",", "[", "]"))
        // setup runs create, start and resume, so the preview is already running when open
        // returns.
        controller = Robolectric.buildActivity(LivePushActivity::class.java, intent).setup()
        activity = controller.get()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    /**
     * Reached through the renderer that the page's pusher set on the preview view, so no accessor
     * on the activity is needed.
     */
    private val pusher get() = view<TXCloudVideoView>(R.id.txLiveVideoView).renderer as V2TXLivePusherImpl
    private fun tap(id: Int) = view<View>(id).performClick()
    /**
     * Moves the main looper's clock forward by millis and runs whatever falls due; idle(0) runs
     * only work that is already due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * The resource id the countdown image was created from, compared with R.mipmap values for each
     * stage.
     */
    private fun shownImage() = shadowOf(view<android.widget.ImageView>(R.id.ivTime).drawable).createdFromResId

    /** Taps 开播 and runs the whole countdown on Robolectric's clock. */
    private fun goLive() {
        tap(R.id.tvLive)
        // 4000 ms covers the three one-second countdown steps with room to spare.
        idle(4000)
    }

    private fun pick(row: Int) {
        tap(R.id.tvLocationName)
        // Runs pending main-looper work before the popup and its list are read.
        idle(0)
        val rv = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv)
        // row is the adapter position, so pick(1) chooses the second position in the JSON list.
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }

    private fun assertLive(live: Boolean) {
        // While live, the go-live button and the orientation toggle are hidden and only the stop
        // button shows; before going live it is the reverse.
        assertEquals(if (live) View.GONE else View.VISIBLE, view<View>(R.id.tvLive).visibility)
        assertEquals(if (live) View.GONE else View.VISIBLE, view<View>(R.id.ibOrientation).visibility)
        assertEquals(if (live) View.VISIBLE else View.GONE, view<View>(R.id.ivPushStop).visibility)
    }

    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun startShowsTheFirstPositionAndStartsThePreview() {
        open(position("A"), position("B"))
        assertEquals("A", view<TextView>(R.id.tvLocationName).text)
        assertTrue(pusher.cameraOn && pusher.deviceManager.isFrontCamera && pusher.microphoneOn)
        assertTrue(pusher.deviceManager.isAutoFocusEnabled)
        assertLive(false)
    }

    @Test
    fun withoutParamsNothingIsListedAndGoingLiveFails() {
        open()
        // Without params the name stays empty, tapping it opens no popup, and going live only
        // shows an error toast.
        assertEquals("", view<TextView>(R.id.tvLocationName).text)
        tap(R.id.tvLocationName)
        assertNull(shadowOf(app).latestPopupWindow)
        tap(R.id.tvLive)
        assertEquals("出错咯~", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun goingLiveCountsDownThenPushesToThePosition() {
        open(position("A"))
        tap(R.id.tvLive)
        assertEquals(View.VISIBLE, view<View>(R.id.ivTime).visibility)
        idle(0)
        // The first image appears only after pending work runs; then each second moves it from 3
        // to 2 to 1.
        assertEquals(R.mipmap.time3, shownImage())
        idle(1000)
        assertEquals(R.mipmap.time2, shownImage())
        idle(1000)
        assertEquals(R.mipmap.time1, shownImage())
        // No push has started at the 2000 ms mark; it starts only when the countdown image is
        // hidden after the third second.
        assertNull(pusher.pushingUrl)
        idle(1000)
        assertEquals(View.GONE, view<View>(R.id.ivTime).visibility)
        assertNotNull(pusher.encoderParam)
        assertEquals("rtmp://host/live/A", pusher.pushingUrl)
        assertLive(true)

        // A second page is destroyed mid-countdown, and its pending countdown must not start a
        // push afterwards.
        open(position("A"))
        tap(R.id.tvLive)
        controller.pause().stop().destroy()
        idle(4000)
        assertNull(pusher.pushingUrl)
    }

    @Test
    fun aFailedPushLeavesThePreLiveControls() {
        open(position("A", url = "http://host/live/A"))
        goLive()
        assertEquals(0, pusher.isPushing())
        assertLive(false)
    }

    @Test
    fun pickingAUsablePositionRestartsThePreviewAndStopsThePush() {
        open(position("A"), position("B"))
        goLive()
        // Picking another usable position while live stops the push and restarts the preview on B;
        // going live again then uses B's URL.
        pick(1)
        assertEquals("B", view<TextView>(R.id.tvLocationName).text)
        assertNull(pusher.pushingUrl)
        assertTrue(pusher.cameraOn)
        assertLive(false)
        goLive()
        assertEquals("rtmp://host/live/B", pusher.pushingUrl)
    }

    @Test
    fun disabledOrExpiredPositionsAreRefusedWhenPickedAndWhenGoingLive() {
        // Rows 1 to 3 hold one position each with ch_status 0, in_use 1 and an expiry of 1; row 0
        // stays the usable A.
        open(position("A"), position("off", chStatus = 0), position("used", inUse = 1), position("old", authKeyInvalideTime = 1))
        // Disabled and in-use positions share one message and an expired key has its own. Each
        // message must show both on picking and on trying to go live, and no countdown may start.
        for ((row, message) in listOf(1 to "机位已停用", 2 to "机位已停用", 3 to "该机位授权已过期，请选择其它机位")) {
            pick(row)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // Clears the toast left by picking, so the next check proves that going live shows the
            // message again.
            ShadowToast.reset()
            tap(R.id.tvLive)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, view<View>(R.id.ivTime).visibility)
        }
    }

    @Test
    fun confirmingStopEndsThePushTellsFlutterAndFinishes() {
        open(position("A"))
        goLive()
        // While live, the stop button asks for confirmation, and the left dialog button confirms
        // it.
        tap(R.id.ivPushStop)
        assertEquals("确定停止直播吗？", latestDialogText(R.id.tvDialogContent).text)
        latestDialogText(R.id.tvDialogLeft).performClick()
        assertNull(pusher.pushingUrl)
        // The page reports the end of the push as a single true on push_plugin_message.
        assertEquals(listOf<Any?>(true), host.messages)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cancellingStopKeepsPushing() {
        open(position("A"))
        goLive()
        tap(R.id.ivLiveClose)
        val dialog = ShadowDialog.getLatestDialog()
        // The right dialog button only dismisses the dialog, and the push continues.
        latestDialogText(R.id.tvDialogRight).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("rtmp://host/live/A", pusher.pushingUrl)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeAndBackLeaveAtOnceOnlyWhileIdle() {
        open(position("A"))
        goLive()
        // Back while live is consumed, so onKeyDown returns true, and it shows the stop
        // confirmation instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("确定停止直播吗？", latestDialogText(R.id.tvDialogContent).text)
        assertFalse(activity.isFinishing)

        open(position("A"))
        // Before going live, close finishes the page at once, with no dialog.
        tap(R.id.ivLiveClose)
        assertTrue(activity.isFinishing)

        open(position("A"))
        // Before going live, back dispatched as a down and up pair finishes the page.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cameraReverseSwitchesBetweenFrontAndBack() {
        open(position("A"))
        tap(R.id.ibCameraReverse)
        assertFalse(pusher.deviceManager.isFrontCamera)
        tap(R.id.ibCameraReverse)
        assertTrue(pusher.deviceManager.isFrontCamera)
    }

    @Test
    fun orientationTogglesAndSetsTheEncoderMode() {
        open(position("A"))
        // One tap from the page's initial state requests portrait.
        tap(R.id.ibOrientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        val portrait = Configuration(activity.resources.configuration)
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT
        // The configuration change must keep the same activity instance rather than recreate it.
        controller.configurationChange(portrait)
        assertEquals(activity, controller.get())
        goLive()
        // Going live after the change must use the portrait encoder mode and rotation 0.
        assertEquals(V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait, pusher.encoderParam!!.videoResolutionMode)
        assertEquals(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0, pusher.rotation)
    }

    @Test
    fun beautyDialogSetsStyleAndLevels() {
        open(position("A"))
        tap(R.id.ibBeauty)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val smooth = dialog.findViewById<TextView>(R.id.smoothBtn)
        val natural = dialog.findViewById<TextView>(R.id.naturalBtn)
        natural.performClick()
        assertTrue(natural.isSelected && !smooth.isSelected)
        // natural sets style 1 and smooth sets style 0, and only one of the two buttons is
        // selected at a time.
        assertEquals(1, pusher.beautyManager.style)
        smooth.performClick()
        assertTrue(smooth.isSelected && !natural.isSelected)
        assertEquals(0, pusher.beautyManager.style)
        // Each seek bar passes its progress straight through as the level; for example, progress 3
        // gives beauty 3f.
        dialog.findViewById<SeekBar>(R.id.buffering_bar).progress = 3
        dialog.findViewById<SeekBar>(R.id.whitening_bar).progress = 5
        dialog.findViewById<SeekBar>(R.id.ruddy_bar).progress = 7
        assertEquals(3f, pusher.beautyManager.beauty)
        assertEquals(5f, pusher.beautyManager.whiteness)
        assertEquals(7f, pusher.beautyManager.ruddiness)
    }

    @Test
    fun filterDialogListsTheFiltersAndSetsThePickedOne() {
        open(position("A"))
        tap(R.id.ibFilter)
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvFilter)
        idle(0)
        // Ten filters are listed, and row 2 is checked for its title and icon.
        assertEquals(10, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("樱红", row.findViewById<TextView>(R.id.beauty_tv_title).text)
        assertEquals(R.drawable.beauty_yinghong, shadowOf(row.findViewById<android.widget.ImageView>(R.id.beauty_iv_icon).drawable).createdFromResId)
        row.performClick()
        // The picked filter reaches the beauty manager as a bitmap, compared here by its top-left
        // pixel.
        assertEquals(0xFFF06292.toInt(), pusher.beautyManager.filterImage!!.getPixel(0, 0))
    }

    @Test
    fun pauseStopsCameraAndPushAndResumePushesAgain() {
        open(position("A"))
        // Pausing before going live stops the camera, and resuming restarts it without starting a
        // push.
        controller.pause()
        assertFalse(pusher.cameraOn)
        controller.resume()
        assertTrue(pusher.cameraOn)
        assertNull(pusher.pushingUrl)
        goLive()
        controller.pause()
        assertFalse(pusher.cameraOn)
        assertNull(pusher.pushingUrl)
        // After going live, resuming must restart both the camera and the push to the same URL.
        controller.resume()
        assertTrue(pusher.cameraOn)
        assertEquals("rtmp://host/live/A", pusher.pushingUrl)
    }

    @Test
    fun aCallPausesThePushAndHangingUpResumesIt() {
        open(position("A"))
        goLive()
        val telephony = shadowOf(activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        for (state in listOf(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK)) {
            // Each state is set right after idle, so ringing and off-hook are each checked as a
            // fresh change, and both must stop camera and push.
            telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
            telephony.setCallState(state)
            assertFalse(pusher.cameraOn)
            assertNull(pusher.pushingUrl)
        }
        // Hanging up must restore both the camera and the push to the same URL.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertTrue(pusher.cameraOn)
        assertEquals("rtmp://host/live/A", pusher.pushingUrl)
        // After the page is destroyed, call state changes must not restart the camera.
        controller.pause().stop().destroy()
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        assertFalse(pusher.cameraOn)
    }
}
