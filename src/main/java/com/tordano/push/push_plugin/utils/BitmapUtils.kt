/*
 * Decodes a bitmap resource at its stored pixel size, without the usual density scaling.
 */
package com.tordano.push.push_plugin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.TypedValue

object BitmapUtils{
    @Suppress("DEPRECATION")
    fun decodeResource(context:Context, id:Int): Bitmap? {
        val value = TypedValue()
        // Opening and closing the raw stream only fills value with the density of the resource
        // variant chosen.
        context.resources.openRawResource(id, value).close()
        val opts = BitmapFactory.Options()
        // Equal source and target density means no scaling, so a 100px mdpi image stays 100px on
        // an xxhdpi screen.
        opts.inTargetDensity = value.density
        return BitmapFactory.decodeResource(context.resources, id, opts)
    }
}
