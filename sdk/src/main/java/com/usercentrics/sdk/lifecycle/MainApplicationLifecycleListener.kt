/*
 * Calls onMoveToForeground each time the app process reaches ON_START, observed through
 * ProcessLifecycleOwner. setup and tearDown post the observer's registration and removal to the
 * main looper, so each runs later, in call order.
 */
package com.usercentrics.sdk.lifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

internal class MainApplicationLifecycleListener(private val lifecycleListenerCallback: LifecycleListenerCallback) :
    ApplicationLifecycleListener {

    private val processLifecycle = ProcessLifecycleOwner.get().lifecycle
    /**
     * Created once and reused, so tearDown removes the same instance that setup added.
     */
    private val lifecycleObserver by lazy {
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    lifecycleListenerCallback.onMoveToForeground()
                }
            }
        }
    }

    override fun setup() {
        runOnMainThread {
            // If the process is already started, the newly added observer is brought up to that
            // state and receives ON_START at once.
            processLifecycle.addObserver(lifecycleObserver)
        }
    }

    override fun tearDown() {
        runOnMainThread {
            processLifecycle.removeObserver(lifecycleObserver)
        }
    }

    // Lifecycle observers must be added and removed on the main thread
    private fun runOnMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            action()
        }
    }
}
