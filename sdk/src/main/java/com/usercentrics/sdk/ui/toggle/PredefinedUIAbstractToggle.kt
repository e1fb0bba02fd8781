/*
 * The minimal contract a switch view must meet so that a shared toggle group can keep it in step.
 */
package com.usercentrics.sdk.ui.toggle

/**
 * A switch that a [PredefinedUIToggleGroup] drives. Setting currentState in code does not call
 * the listener; only the user's changes do.
 */
internal interface PredefinedUIAbstractToggle {
    var currentState: Boolean
    fun setListener(listener: ((Boolean) -> Unit)?)
    fun dispose()
}
