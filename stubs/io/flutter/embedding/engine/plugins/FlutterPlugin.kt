// Stand-in for the Flutter embedding's plug-in interface (io.flutter.embedding.engine.plugins), part of
// the host program that loads this plug-in; no registry here serves it. The host builds the binding.
package io.flutter.embedding.engine.plugins

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry

interface FlutterPlugin {
    class FlutterPluginBinding(
        val binaryMessenger: BinaryMessenger,
        val platformViewRegistry: PlatformViewRegistry
    )

    fun onAttachedToEngine(binding: FlutterPluginBinding)
    fun onDetachedFromEngine(binding: FlutterPluginBinding)
}
