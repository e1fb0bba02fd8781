package com.usercentrics.sdk.lifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

internal class MainApplicationLifecycleListener(
  private val lifecycleListenerCallback: LifecycleListenerCallback
) : ApplicationLifecycleListener {
  private val processLifecycle = ProcessLifecycleOwner.get().lifecycle

  /**
   * One shared instance lets removeObserver match what addObserver registered.
   */
  private val lifecycleObserver by lazy {
    object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_START)
      fun appMoveToForeground() {
        lifecycleListenerCallback.invoke()
      }
    }
  }

  override fun setup() {
    runOnMainThread { processLifecycle.addObserver(lifecycleObserver) }
  }

  override fun tearDown() {
    runOnMainThread { processLifecycle.removeObserver(lifecycleObserver) }
  }

  private fun runOnMainThread(action: () -> Unit) {
    // Always posts, even from the main thread; queued actions keep call order, so a tearDown after
    // setup removes the observer.
    Handler(Looper.getMainLooper()).post { action() }
  }
}
