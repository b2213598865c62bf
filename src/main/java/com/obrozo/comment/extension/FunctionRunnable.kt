/*
 * Wraps a no-argument Kotlin lambda so it can be passed wherever a Runnable is expected.
 */
package com.obrozo.comment.extension

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
