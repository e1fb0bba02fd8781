/*
 * A toggle that a binder can read, set, label by id and observe.
 */
package com.usercentrics.sdk.ui.binders

internal interface UCBindableToggle {
    fun setStateListener(listener: ((state: Boolean) -> Unit)?)
    var state: Boolean
    var id: String?
}
