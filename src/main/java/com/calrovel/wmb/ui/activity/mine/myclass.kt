/*
 * Helper that returns the running app's own versionName, looked up by its package name.
 */
package com.calrovel.wmb.ui.activity.mine

import android.content.Context

/**
 * 工具类
 */
object myclass {
    /**
     * getPackageInfo throws if the package lookup fails, so callers must catch.
     */
    @Throws(Exception::class)
    fun getVersionName(context: Context): String {
        //context上下文对象
        // 获取packagemanager的实例
        val packageManager = context.packageManager
        // getPackageName()是当前应用的包名，0表示不附加额外标志
        val packInfo = packageManager.getPackageInfo(context.packageName, 0)
        return packInfo.versionName
    }
}
