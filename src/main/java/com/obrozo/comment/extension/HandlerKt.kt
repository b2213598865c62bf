/*
 * Runs a lambda on the main thread after the given delay in milliseconds.
 */
package com.obrozo.comment.extension

import android.os.Handler
import android.os.Looper

fun postDelayedToUI(
        runnable: () -> Unit,
        millis: Long) {
    Handler(Looper.getMainLooper()).postDelayed(FunctionRunnable(runnable), millis)
}
