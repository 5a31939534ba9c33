/*
 * Wraps XXPermissions to request groups of permissions and report the result through
 * PermissionListener codes, and to check a single permission.
 */
package com.tordano.push.push_plugin.permission

import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

fun rePermissions(
    context: Context,
    permissions: Array<Array<String>>,
    listener: PermissionListener?
) {
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    XXPermissions.with(context as Activity)
        .permission(permissions)
        .request(object : OnPermissionCallback{
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                if (all) {
                    listener?.onSuccess()
                } else {
                    listener?.onFailed(0)//部分权限未正常授予
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                // Only code 1 passes the denied list; codes 0 and 2 send none.
                if (never) listener?.onFailed(1, permissions)//被永久拒绝授权的权限
                else listener?.onFailed(2)//权限请求失败
            }

        })
}

fun isPermissions(context: Context, permission: String): Boolean {
    return XXPermissions.isGranted(context, permission)
}
