/*
 * Creates a SeekBarBuild, applies the lambda to set its callbacks, and returns it.
 */
package com.tordano.push.push_plugin.utils

fun addSeekBarListener(function:SeekBarBuild.()->Unit): SeekBarBuild {
    val builder = SeekBarBuild()
    builder.function()
    return builder
}
