package com.usercentrics.sdk

import com.usercentrics.sdk.predefinedUI.PredefinedUIApplication
import com.usercentrics.sdk.ui.PredefinedUIHolder
import java.lang.ref.WeakReference

/**
 * Weak references, so a view holding this does not keep the SDK's parts alive; the SDK keeps the
 * strong ones.
 */
internal class PredefinedUIFactoryHolder(
    val uiApplication: WeakReference<PredefinedUIApplication>,
    val uiHolder: WeakReference<PredefinedUIHolder>,
)
