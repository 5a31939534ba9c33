/*
 * Builds Dialogs in the cusDialog style with no decor padding and no dim behind them. createDialog
 * only sizes and places the window as fractions of the screen and leaves the content to the
 * caller. createSureDialog fills a two-button confirm layout with the given text and sends clicks
 * to an optional callback.
 */
package com.tordano.push.push_plugin.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.tordano.push.push_plugin.R

/**
 *  Create dialog.
 */
fun createDialog(mContext: Context,
                 width: Double = 0.8,
                 height: Double = 0.0,
                 gravity: Int = Gravity.CENTER,
                 isCancel:Boolean = true
): Dialog {
    val dialog = Dialog(mContext, R.style.cusDialog)
    dialog.setCanceledOnTouchOutside(isCancel)
    dialog.setCancelable(isCancel)
    dialog.window?.decorView?.setPadding(0,0,0,0)
    dialog.window?.setDimAmount(0.0f)
    val lp = dialog.window?.attributes
    lp?.gravity = gravity
    val displayMetrics = mContext.resources.displayMetrics  //Get screen resolution.
    // Width is a fraction of the screen width, so the default 0.8 on a 1080px screen gives 864px.
    lp?.width = (displayMetrics.widthPixels * width).toInt()
    // A height of 0.0 keeps the window's existing height.
    if (height != 0.0)
        lp?.height = (displayMetrics.heightPixels * height).toInt()
    // Writing the attributes back is what applies the gravity and size.
    dialog.window?.attributes = lp
    return dialog
}


fun createSureDialog(
        mContext: Context,
        contentText: String,
        callBack: ((Int) -> Unit)? = null
): Dialog {
    val dialog = Dialog(mContext, R.style.cusDialog)
    // Back and outside touches can't close it. With a callBack the buttons don't dismiss it, so
    // callBack must; without one either button dismisses it.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    dialog.setContentView(R.layout.dialog_sure_layout)
    dialog.window?.decorView?.setPadding(0,0,0,0)
    dialog.window?.setDimAmount(0.0f)
    // The layout must contain these ids, else the null from findViewById throws on assignment to a
    // non-null TextView.
    val mTvDialogContent: TextView = dialog.findViewById(R.id.tvDialogContent)
    val mTvDialogLeft: TextView = dialog.findViewById(R.id.tvDialogLeft)
    val mTvDialogRight: TextView = dialog.findViewById(R.id.tvDialogRight)
    mTvDialogContent.text = contentText
    //button listener.
    mTvDialogLeft.setOnClickListener {
        // The left button reports 0 and the right button reports 1.
        callBack?.invoke(0) ?: dialog.dismiss()
    }
    mTvDialogRight.setOnClickListener {
        callBack?.invoke(1) ?: dialog.dismiss()
    }
    return dialog
}
