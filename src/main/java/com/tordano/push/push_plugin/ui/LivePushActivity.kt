/*
 * Runs a full-screen camera live-push screen. It reads a JSON list of LiveBean push positions from
 * the intent, previews the camera through a V2TXLivePusher, and pushes to the chosen position's
 * push_url after a three-image countdown. The pusher, pushUrl, liveBean, isLandscape and
 * mVideoResolution are shared state read by click handlers, the countdown, lifecycle callbacks and
 * the phone-call listener. onPause and ringing or off-hook calls stop the camera and the push,
 * while onResume and an idle call state restart the camera and, when tvLive is hidden, the push.
 * Ending a live push goes through a confirmation dialog, which sends true on
 * PushPlugin.mMessageChannel before finishing.
 */
package com.tordano.push.push_plugin.ui

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tordano.push.push_plugin.PushPlugin
import com.tordano.push.push_plugin.R
import com.tordano.push.push_plugin.adapter.ChoiceLiveInfoAdapter
import com.tordano.push.push_plugin.adapter.LiveFilterAdapter
import com.tordano.push.push_plugin.bean.FilterBean
import com.tordano.push.push_plugin.bean.LiveBean
import com.tordano.push.push_plugin.ext.toast
import com.tordano.push.push_plugin.utils.BitmapUtils
import com.tordano.push.push_plugin.utils.addSeekBarListener
import com.tordano.push.push_plugin.utils.createDialog
import com.tordano.push.push_plugin.utils.createSureDialog
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLiveDef.V2TXLiveMode
import com.tencent.live2.V2TXLiveDef.V2TXLiveRotation
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoEncoderParam
import com.tencent.live2.V2TXLiveDef.V2TXLiveVideoResolution
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Serves as the click listener for the eight views wired in initView. The beauty dialog, the
 * filter dialog and the position popup are built once in onCreate and afterwards only shown or
 * hidden.
 */
class LivePushActivity : AppCompatActivity(), View.OnClickListener {
    //是否是前置摄像头
    private var isFrontCamera = true

    //美颜dialog
    private lateinit var beautyStyleDialog: Dialog

    //滤镜dialog
    private lateinit var filterDialog: Dialog
    private lateinit var ibBeauty: ImageButton
    private lateinit var ibFilter: ImageButton
    /**
     * Taken from the pusher in initLive and used for autofocus and for switching cameras.
     */
    private lateinit var txDeviceManager: TXDeviceManager
    private lateinit var ibOrientation: ImageButton//用于横竖屏切换
    /**
     * Push target of the selected position. It stays empty when the intent brings no positions,
     * and onClick uses that to refuse starting.
     */
    private var pushUrl = ""

    //横竖屏标志
    private var isLandscape = true

    //横竖屏切换时的清晰度
    private lateinit var mVideoResolution: V2TXLiveDef.V2TXLiveVideoEncoderParam

    //当前朝向，0为竖屏，90为手机向右横屏，-90为手机向左横屏
    private var currentCameraOrientation: V2TXLiveDef.V2TXLiveRotation? = null
    /**
     * Countdown images in the order time1 to time3, so index second - 1 picks the image for the
     * remaining second.
     */
    private val timesImages = ArrayList<Int>()

    //顶部对直播操作区域
    private lateinit var llClose: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_live_push_layout)
        //设置常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //默认横屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // The order of calls matters: initView must run before withStatusBar and initLive, which
        // use rootView, llClose and txLiveVideoView. initData must fill dataList before
        // showLiveInfoList reads it.
        initData()
        initView()
        withStatusBar()//处理状态栏
        initLive()
        initPhoneStateListener()
        showLiveInfoList()
        //美颜dialog初始化
        initBeautyStyleDialog()
        //滤镜dialog初始化
        initFilterDialog()
        // Filling timesImages here is early enough, because the countdown only starts from a
        // tvLive click after onCreate has returned.
        addTimePic()
    }

    private fun addTimePic() {
        timesImages.add(R.mipmap.time1)
        timesImages.add(R.mipmap.time2)
        timesImages.add(R.mipmap.time3)
    }

    private lateinit var ibCameraReverse: ImageButton
    private lateinit var tvLocationName: TextView
    private lateinit var rootView: ConstraintLayout
    private lateinit var tvLive: TextView
    private lateinit var ivPushStop: ImageView
    private lateinit var ivLiveClose: ImageView
    private lateinit var ivTime: ImageView

    //初始化View
    private fun initView() {
        // Every lateinit view field is looked up here, so each is ready before any later init step
        // uses it.
        txLiveVideoView = findViewById(R.id.txLiveVideoView)
        ibCameraReverse = findViewById(R.id.ibCameraReverse)
        ibOrientation = findViewById(R.id.ibOrientation)
        tvLocationName = findViewById(R.id.tvLocationName)
        ibBeauty = findViewById(R.id.ibBeauty)
        ibFilter = findViewById(R.id.ibFilter)
        rootView = findViewById(R.id.rootView)
        tvLive = findViewById(R.id.tvLive)
        ivPushStop = findViewById(R.id.ivPushStop)
        ivLiveClose = findViewById(R.id.ivLiveClose)
        ivTime = findViewById(R.id.ivTime)
        llClose = findViewById(R.id.llClose)
        //设置点击事件
        ibCameraReverse.setOnClickListener(this)
        tvLocationName.setOnClickListener(this)
        ibOrientation.setOnClickListener(this)
        ibBeauty.setOnClickListener(this)
        ibFilter.setOnClickListener(this)
        tvLive.setOnClickListener(this)
        ivPushStop.setOnClickListener(this)
        ivLiveClose.setOnClickListener(this)
    }

    private lateinit var v2TXLivePusher: V2TXLivePusher//直播Pusher对象
    private lateinit var txLiveVideoView: TXCloudVideoView//直播页面
    private var dataList = listOf<LiveBean>()//机位列表
    private lateinit var liveBean: LiveBean//选中的机位

    //从上一个界面中获取的数据
    private fun initData() {
        // The extra is read as a JSON array of LiveBean. A missing or empty string leaves dataList
        // empty, and malformed JSON makes Gson throw out of onCreate.
        intent.getStringExtra("params")?.apply {
            if (isEmpty()) {
                return
            }
            dataList =
                Gson().fromJson(this, object : TypeToken<MutableList<LiveBean>>() {}.type)
        }
    }

    /**
     * Builds the pusher in RTMP mode with a 1280x720 encoder parameter, kept in mVideoResolution
     * for later setVideoQuality calls. It then starts the preview on txLiveVideoView and the
     * microphone; startCamera(true) matches the isFrontCamera default.
     */
    private fun initLive() {
        //设置横屏分辨率
        mVideoResolution = V2TXLiveVideoEncoderParam(
            V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720
        )
        //创建一个TXLivePusher对象
        v2TXLivePusher = V2TXLivePusherImpl(this, V2TXLiveMode.TXLiveMode_RTMP)
        txDeviceManager = v2TXLivePusher.deviceManager
        txDeviceManager.enableCameraAutoFocus(true)
        //启动摄像头预览
        v2TXLivePusher.setRenderView(txLiveVideoView)
        v2TXLivePusher.startCamera(true)
        v2TXLivePusher.startMicrophone()
    }

    //调整全面屏手机顶部
    private fun withStatusBar() {
        // The transparent status bar needs API 21. The layout flags below then let content draw
        // beneath the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
        rootView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // Because content now sits under the status bar, llClose gets a top margin equal to the
        // top inset so the close controls stay below it. The insets are returned so they still
        // pass on.
        ViewCompat.setOnApplyWindowInsetsListener(llClose) { v, insets ->
            (v.layoutParams as ConstraintLayout.LayoutParams).topMargin = insets.systemWindowInsetTop
            insets
        }
    }

    //销毁
    override fun onDestroy() {
        super.onDestroy()
        //横屏标志恢复默认
        isLandscape = true
        // The countdown and the phone-state listener end first, so neither restarts the pusher. Camera
        // and push are stopped before the microphone that initLive started.
        countDownTimer.cancel()
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(mLivePhoneStateListener, PhoneStateListener.LISTEN_NONE)
        stopLive()
        v2TXLivePusher.stopMicrophone()
        //清除常亮
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibCameraReverse -> {
                // The tracked facing flips first, so resume and reStartPush, which pass
                // isFrontCamera to startCamera, reopen the same camera.
                isFrontCamera = !isFrontCamera
                txDeviceManager.switchCamera(isFrontCamera)
            }
            //横竖屏切换
            R.id.ibOrientation -> {
                // This only requests the orientation; onConfigurationChanged sets isLandscape
                // again from the configuration it receives and updates the encoder mode. The
                // button is hidden once a push starts, so this switch happens before pushing.
                isLandscape = !isLandscape
                requestedOrientation =
                    if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            //美颜
            R.id.ibBeauty -> {
                beautyStyleDialog.show()
            }
            //滤镜
            R.id.ibFilter -> {
                filterDialog.show()
            }
            R.id.tvLocationName -> {
                showPop()
            }
            R.id.tvLive -> {//开播
                // pushUrl is set only together with liveBean, the picked position (the first until
                // another is picked), so an empty pushUrl also guards the liveBean access below.
                if (pushUrl.isEmpty()) {
                    toast("出错咯~")
                    return
                }
                liveIsEnable(liveBean)
            }
            R.id.ivPushStop, R.id.ivLiveClose -> {//点击结束推流
                // ivLiveClose closes the page at once when no push runs (isPushing() is not 1).
                // ivPushStop, and ivLiveClose during a push, go through the confirmation dialog.
                if (v.id == R.id.ivLiveClose && v2TXLivePusher.isPushing() != 1) {//页面关闭
                    finish()
                    return
                }
                initHintDialog("确定停止直播吗？")
            }

        }
    }

    /**
     * Checks the position in a fixed order. A channel with ch_status 0 or in_use 1 is refused
     * first, then one whose auth_key_invalide_time in seconds is before now, e.g. 1000 against a
     * current 1001. isCheck is true from the position list's callback and leads to reStartPush;
     * false, from tvLive, shows ivTime and starts the countdown.
     */
    private fun liveIsEnable(bean: LiveBean, isCheck: Boolean = false) {
        val isChannelOff = bean.ch_status == 0
        val isInUse = bean.in_use == 1
        val isExpired = bean.auth_key_invalide_time < getSecondTimestamp()
        if (isChannelOff || isInUse) {//机位已停用
            toast("机位已停用")
        } else if (isExpired) {//已过期
            toast("该机位授权已过期，请选择其它机位")
        } else {
            if (isCheck) {
                //修改机位
                reStartPush()
            } else {
                ivTime.visibility = View.VISIBLE
                countDownTimer.start()
            }
        }
    }

    /**
     * Ticks at 1000 ms over 4000 ms; the first tick comes at 4000 ms or a little less, so
     * (millisUntilFinished - 1) / 1000 yields 3, 2, 1, then 0. Pushing starts on the tick that
     * yields 0; where the platform skips a last tick under one interval, onFinish runs that tick, as
     * ivTime is still shown.
     */
    private val countDownTimer: CountDownTimer =
        object : CountDownTimer(4000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = ((millisUntilFinished - 1) / 1000).toInt()
                if (second == 0) {
                    ivTime.visibility = View.GONE
                    // Applies mVideoResolution, whose landscape or portrait mode
                    // onConfigurationChanged may have switched, before the push starts.
                    v2TXLivePusher.setVideoQuality(mVideoResolution)
                    val startPush = v2TXLivePusher.startPush(pushUrl)
                    if (!isLandscape) {
                        v2TXLivePusher.setRenderRotation(V2TXLiveRotation.V2TXLiveRotation0)
                    }
                    // Only a 0 result from startPush swaps the start button for the stop button
                    // and hides the orientation toggle. resume later reads tvLive being GONE as
                    // the sign that a push was live.
                    if (startPush == 0) {
                        tvLive.visibility = View.GONE
                        ivPushStop.visibility = View.VISIBLE
                        ibOrientation.visibility = View.GONE
                    }
                } else {
                    // For second 3, 2 and 1 this shows timesImages[2], [1] and [0], that is time3,
                    // time2, time1.
                    ivTime.setImageResource(timesImages[second - 1])
                }
            }

            override fun onFinish() {
                if (ivTime.visibility == View.VISIBLE) onTick(0)
            }
        }

    /**
     * Seconds, to match the unit compared against auth_key_invalide_time.
     */
    private fun getSecondTimestamp(): Long {
        return System.currentTimeMillis() / 1000
    }

    private fun showLiveInfoList() {
        // With no positions, liveBean, pushUrl and popupWindow stay unset; onClick and showPop
        // check for that.
        if (dataList.isEmpty()) {
            return
        }
        // The first position is selected by default.
        tvLocationName.text = dataList[0].app_name
        pushUrl = dataList[0].push_url
        liveBean = dataList[0]
        //获取PopupWindow的布局
        val popupView = layoutInflater.inflate(R.layout.popup_window_live_info_list, null)
        //设置列表
        popupView.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(this@LivePushActivity)
            addItemDecoration(DividerItemDecoration(this@LivePushActivity, DividerItemDecoration.VERTICAL))
            setHasFixedSize(true)
            // The adapter callback makes the given bean the selection and validates it with
            // isCheck true.
            adapter = ChoiceLiveInfoAdapter(this@LivePushActivity, dataList) {
                tvLocationName.text = it.app_name
                pushUrl = it.push_url
                liveBean = it
                liveIsEnable(it, true)
            }
        }
        //创建PopupWindow对象
        popupWindow = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
    }

    /**
     * 重新开启推流
     */
    private fun reStartPush() {
        // Stops the camera and any push, reopens the camera with the current facing, and restores
        // the pre-push buttons. The new pushUrl is only used once tvLive is tapped and the
        // countdown runs again.
        v2TXLivePusher.stopCamera()
        v2TXLivePusher.stopPush()
        v2TXLivePusher.startCamera(isFrontCamera)
        tvLive.visibility = View.VISIBLE
        ibOrientation.visibility = View.VISIBLE
        ivPushStop.visibility = View.GONE
    }

    private lateinit var popupWindow: PopupWindow//tv弹出列表

    /**
     * 显示或隐藏PopupWindow
     */
    private fun showPop() {
        // Without positions there is no popup to show.
        if (!this::popupWindow.isInitialized) return
        // Works as a toggle: a second tap on tvLocationName dismisses the list.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        } else {
            popupWindow.showAsDropDown(
                tvLocationName,
                dip2px(this, 10F),
                dip2px(this, 10F),
                Gravity.BOTTOM
            )
        }
    }

    /**
     * 像素转换
     *
     * @param context  上下文
     * @param dipValue dp值
     * @return 像素值
     */
    private fun dip2px(context: Context, dipValue: Float): Int {
        // Rounds to nearest: at density 2.0, 10 dp gives 10 * 2 + 0.5 = 20.5, truncated to 20; at
        // density 1.5 it gives 15.5, truncated to 15.
        val scale = context.resources.displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 美颜的dialog
     */
    private fun initBeautyStyleDialog() {
        // Built once and reused by each ibBeauty click, so slider and button states persist
        // between showings.
        beautyStyleDialog = createDialog(this, gravity = Gravity.BOTTOM)
        beautyStyleDialog.setContentView(R.layout.dialog_live_beauty)
        val smoothBtn = beautyStyleDialog.findViewById<TextView>(R.id.smoothBtn)
        val naturalBtn = beautyStyleDialog.findViewById<TextView>(R.id.naturalBtn)
        val bufferingBar = beautyStyleDialog.findViewById<SeekBar>(R.id.buffering_bar)
        val whiteningBar = beautyStyleDialog.findViewById<SeekBar>(R.id.whitening_bar)
        val ruddyBar = beautyStyleDialog.findViewById<SeekBar>(R.id.ruddy_bar)
        //光滑
        smoothBtn.setOnClickListener {
            // The two buttons act as a pair: selecting one deselects the other, and style 0 or 1
            // goes straight to setBeautyStyle.
            smoothBtn.isSelected = true
            naturalBtn.isSelected = false
            setBeautyStyle(0)
        }
        //自然
        naturalBtn.setOnClickListener {
            smoothBtn.isSelected = false
            naturalBtn.isSelected = true
            setBeautyStyle(1)
        }
        //美颜
        bufferingBar.setOnSeekBarChangeListener(addSeekBarListener {
            // On every change, each slider's progress goes to the beauty manager as a float level.
            // The range is whatever the SeekBar allows.
            progressChanged { _, progress, _ ->
                v2TXLivePusher.beautyManager.setBeautyLevel(progress.toFloat())
            }
        })
        //美白
        whiteningBar.setOnSeekBarChangeListener(addSeekBarListener {
            progressChanged { _, progress, _ ->
                v2TXLivePusher.beautyManager.setWhitenessLevel(progress.toFloat())
            }
        })
        //红润
        ruddyBar.setOnSeekBarChangeListener(addSeekBarListener {
            progressChanged { _, progress, _ ->
                v2TXLivePusher.beautyManager.setRuddyLevel(progress.toFloat())
            }
        })
    }

    /**
     * 滤镜的dialog
     */
    private fun initFilterDialog() {
        filterDialog = createDialog(this, gravity = Gravity.BOTTOM)
        filterDialog.setContentView(R.layout.dialog_live_filter_layout)
        val rvFilter = filterDialog.findViewById<RecyclerView>(R.id.rvFilter)
        rvFilter.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The adapter callback receives a FilterBean. Its filterResId is decoded to a bitmap and
        // handed to setFilter.
        rvFilter.adapter = LiveFilterAdapter(this, getFilterList()) {
            v2TXLivePusher.beautyManager.setFilter(BitmapUtils.decodeResource(this, it.filterResId))
        }
    }

    /**
     * 滤镜列表
     */
    private fun getFilterList(): MutableList<FilterBean> {
        // Each entry pairs two drawable ids with a label. The list is rebuilt on each call and is
        // only called once, from initFilterDialog.
        return mutableListOf<FilterBean>().apply {
            add(FilterBean(R.drawable.beauty_ic_common_none, R.drawable.beauty_filter_ziran, "原图"))
            add(FilterBean(R.drawable.beauty_biaozhun, R.drawable.beauty_filter_biaozhun, "标准"))
            add(FilterBean(R.drawable.beauty_yinghong, R.drawable.beauty_filter_yinghong, "樱红"))
            add(FilterBean(R.drawable.beauty_yunshang, R.drawable.beauty_filter_yunshang, "云裳"))
            add(FilterBean(R.drawable.beauty_chunzhen, R.drawable.beauty_filter_chunzhen, "纯真"))
            add(FilterBean(R.drawable.beauty_bailan, R.drawable.beauty_filter_bailan, "白兰"))
            add(FilterBean(R.drawable.beauty_baixi, R.drawable.beauty_filter_baixi, "白皙"))
            add(FilterBean(R.drawable.beauty_chaotuo, R.drawable.beauty_filter_chaotuo, "超脱"))
            add(FilterBean(R.drawable.beauty_xiangfen, R.drawable.beauty_filter_xiangfen, "香氛"))
            add(FilterBean(R.drawable.beauty_langman, R.drawable.beauty_filter_langman, "浪漫"))
        }
    }

    /**
     * 设置光滑或自然的美颜
     */
    private fun setBeautyStyle(i: Int) {
        // 0 comes from the smooth button and 1 from the natural button.
        v2TXLivePusher.beautyManager.setBeautyStyle(i)
    }

    //切换回前台
    override fun onResume() {
        super.onResume()
        resume()
    }

    /**
     * 恢复
     */
    private fun resume() {
        // Returns early if initLive has not yet created the pusher.
        if (!this::v2TXLivePusher.isInitialized) return
        Log.i("hcl", "-------->resume")
        //重新启动摄像头
        v2TXLivePusher.startCamera(isFrontCamera)
        //重新启动推流
        if (tvLive.visibility == View.GONE) {
            v2TXLivePusher.setVideoQuality(mVideoResolution)
            v2TXLivePusher.startPush(pushUrl)
            //判断屏幕方向，做一下切换
            if (!isLandscape) {
                v2TXLivePusher.setRenderRotation(V2TXLiveRotation.V2TXLiveRotation0)
            } else {
                currentCameraOrientation?.let { v2TXLivePusher.setRenderRotation(it) }
            }
        }
    }

    /**
     * 暂停
     */
    private fun pause() {
        Log.i("hcl", "-------->pasue")
        //关闭摄像头
        v2TXLivePusher.stopCamera()
        //停止推流
        if (v2TXLivePusher.isPushing() == 1) {
            v2TXLivePusher.stopPush()
        }
    }

    //进入后台
    override fun onPause() {
        super.onPause()
        pause()
    }

    /**
     * Unlike pause, this calls stopPush whatever the state. onDestroy is its only caller here.
     */
    private fun stopLive() {
        //关闭摄像头
        v2TXLivePusher.stopCamera()
        //停止推流
        v2TXLivePusher.stopPush()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // isLandscape follows the actual configuration, overriding the toggle done in onClick.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Changing the mode on the shared encoder parameter takes effect at the next
        // setVideoQuality, which the countdown and resume call before startPush.
        mVideoResolution.videoResolutionMode =
            if (isLandscape)
                V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
            else
                V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait
        v2TXLivePusher.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0)
    }

    private lateinit var hintDialog: Dialog

    /**
     * Builds a new confirmation dialog on each call and stores it in hintDialog so the callback
     * can dismiss it.
     */
    private fun initHintDialog(content: String) {
        hintDialog = createSureDialog(this, content) {
            when (it) {
                // Choice 0 confirms: the dialog closes, and only if stopPush returns 0 does the
                // page send true on PushPlugin.mMessageChannel and finish. Otherwise the activity
                // stays open. Choice 1 just closes the dialog.
                0 -> {
                    hintDialog.dismiss()
                    if (v2TXLivePusher.stopPush() == 0) {//停止推流成功
                        PushPlugin.mMessageChannel.send(true)
                        finish()
                    }
                }
                1 -> hintDialog.dismiss()
            }
        }
        hintDialog.show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键按下且正在推流时，弹出停止直播确认框
            // Back during a push asks for confirmation and consumes the key; in every other case
            // the default handling applies.
            if (v2TXLivePusher.isPushing() == 1) {
                initHintDialog("确定停止直播吗？")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private lateinit var mLivePhoneStateListener: PhoneStateListener

    //初始化电话状态监听
    private fun initPhoneStateListener() {
        //设置电话状态监听
        mLivePhoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                // Ringing and off-hook both pause the camera and the push. Returning to idle calls
                // resume, which restarts pushing only if tvLive is hidden.
                when (state) {
                    //电话等待接听
                    TelephonyManager.CALL_STATE_RINGING -> {
                        Log.i("hcl", "-------->等待电话接听")
                        pause()
                    }
                    //电话接听
                    TelephonyManager.CALL_STATE_OFFHOOK -> {
                        Log.i("hcl", "-------->等待电话接听")
                        pause()
                    }
                    //电话挂机
                    TelephonyManager.CALL_STATE_IDLE -> {
                        Log.i("hcl", "-------->挂掉电话")
                        resume()
                    }
                    else -> {
                    }
                }
            }
        }
        //取得电话服务
        val mTelephonyManager: TelephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        //开始监听
        mTelephonyManager.listen(mLivePhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }
}
