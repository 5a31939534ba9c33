/*
 * Callback for a permission request's result; failures carry a code and maybe permissions.
 */
package com.tordano.push.push_plugin.permission

interface PermissionListener {
    fun onSuccess()
    fun onFailed(code: Int, permissions:List<String>? = null)
}
