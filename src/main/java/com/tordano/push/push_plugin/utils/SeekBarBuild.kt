/*
 * Adapts SeekBar.OnSeekBarChangeListener to optional lambdas. Each setter stores its lambda in a
 * private field, and each listener callback forwards to that lambda or does nothing when none is
 * set. Calling a setter again replaces the earlier lambda.
 */
package com.tordano.push.push_plugin.utils

import android.widget.SeekBar

class SeekBarBuild : SeekBar.OnSeekBarChangeListener {

    private var progressChanged: ((seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit)? =
        null
    /**
     * fromUser is false when the change came from code such as setProgress rather than touch.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        progressChanged?.invoke(seekBar, progress, fromUser)
    }

    /** Gesture slide notification.  */
    private var startTrackingTouch: ((seekBar: SeekBar) -> Unit)? = null
    override fun onStartTrackingTouch(seekBar: SeekBar) {
        startTrackingTouch?.invoke(seekBar)
    }

    /** End of gesture.  */
    private var stopTrackingTouch: ((seekBar: SeekBar) -> Unit)? = null
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        stopTrackingTouch?.invoke(seekBar)
    }


    fun progressChanged(call: (seekBar: SeekBar, progress: Int, fromUser: Boolean) -> Unit) {
        progressChanged = call
    }

    fun startTrackingTouch(call: (seekBar: SeekBar) -> Unit) {
        startTrackingTouch = call
    }

    fun stopTrackingTouch(call: (seekBar: SeekBar) -> Unit) {
        stopTrackingTouch = call
    }
}
