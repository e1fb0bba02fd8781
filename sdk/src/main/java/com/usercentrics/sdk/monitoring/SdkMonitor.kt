/*
 * Singleton monitoring entry points. Every method body is empty, so calls to them have no effect.
 */
package com.usercentrics.sdk.monitoring

object SdkMonitor {
  fun captureException(throwable: Throwable, context: Map<String, String>) {}
  fun addBreadcrumb(message: String, category: String) {}
  fun setTag(key: String, value: String) {}
  fun close() {}
}
