// Stand-in for the Flutter embedding's channels (io.flutter.plugin.common), part of the host program
// that loads this plug-in; no registry here serves it. In-process: a message sent on a channel is handed
// to the handler set for that channel name, and its reply goes back to the sender. Codecs pass values on
// unchanged.
package io.flutter.plugin.common

class BinaryMessenger {
    private val handlers = HashMap<String, (Any?, (Any?) -> Unit) -> Unit>()

    fun setMessageHandler(channel: String, handler: ((message: Any?, reply: (Any?) -> Unit) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    fun send(channel: String, message: Any?, reply: (Any?) -> Unit = {}) {
        handlers[channel]?.invoke(message, reply)
    }
}

interface MessageCodec<T>

class StandardMessageCodec private constructor() : MessageCodec<Any> {
    companion object {
        @JvmField
        val INSTANCE = StandardMessageCodec()
    }
}

class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger,
    private val name: String,
    @Suppress("UNUSED_PARAMETER") codec: MessageCodec<T>
) {
    fun send(message: T) = messenger.send(name, message)
}

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)

/**
 * Replies as Flutter's method envelope does: success [result], error [code, message, details],
 * not implemented null.
 */
class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun notImplemented()
    }

    interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        messenger.setMessageHandler(name, handler?.let { h ->
            { message, reply ->
                h.onMethodCall(message as MethodCall, object : Result {
                    override fun success(result: Any?) = reply(listOf(result))
                    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
                        reply(listOf(errorCode, errorMessage, errorDetails))

                    override fun notImplemented() = reply(null)
                })
            }
        })
    }
}
