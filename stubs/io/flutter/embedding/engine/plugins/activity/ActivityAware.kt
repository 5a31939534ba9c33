// Stand-in for the Flutter embedding's activity binding (io.flutter.embedding.engine.plugins.activity),
// part of the host program that loads this plug-in; no registry here serves it. The host builds the
// binding around its activity.
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

class ActivityPluginBinding(val activity: Activity)

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}
