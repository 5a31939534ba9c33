// Stand-in for the Flutter embedding's platform views (io.flutter.plugin.platform), part of the host
// program that loads this plug-in; no registry here serves it. The registry keeps each factory under its
// view type, where the host looks it up to create a view.
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.MessageCodec

interface PlatformView {
    fun getView(): View
    fun dispose()
}

abstract class PlatformViewFactory(@Suppress("UNUSED_PARAMETER") createArgsCodec: MessageCodec<Any>) {
    abstract fun create(context: Context?, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewTypeId: String, factory: PlatformViewFactory): Boolean =
        factories.putIfAbsent(viewTypeId, factory) == null

    fun getFactory(viewTypeId: String): PlatformViewFactory? = factories[viewTypeId]
}
