// Stand-in for the XXPermissions library (com.hjq.permissions), which no registry here serves: a small
// working replacement over Android's own permission state. It asks nothing of the user: it reads which of
// the permissions are granted and calls the callback once.
package com.hjq.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

interface OnPermissionCallback {
    fun onGranted(permissions: MutableList<String>?, all: Boolean)
    fun onDenied(permissions: MutableList<String>?, never: Boolean)
}

class XXPermissions private constructor(private val activity: Activity) {
    private val permissions = ArrayList<String>()

    fun permission(groups: Array<Array<String>>): XXPermissions {
        groups.forEach { permissions.addAll(it) }
        return this
    }

    /** never is true when Android would show no rationale for any of the denied permissions. */
    fun request(callback: OnPermissionCallback) {
        val denied = permissions.filterNot { isGranted(activity, it) }.toMutableList()
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true)
        } else {
            callback.onDenied(denied, denied.none { activity.shouldShowRequestPermissionRationale(it) })
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity) = XXPermissions(activity)

        @JvmStatic
        fun isGranted(context: Context, permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
}
