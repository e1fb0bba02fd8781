/*
 * Keeps all bound toggles in one shared on/off state. Bind copies the stored state onto a toggle
 * and hooks its listener, so a change from any toggle reaches the other toggles and then the outer
 * listener.
 */
package com.usercentrics.sdk.ui.binders

import com.usercentrics.sdk.ui.extensions.addIfAbsent

internal class UCToggleBinder(
    toggleId: String,
    lastState: Boolean
) {
    private var listener: ((state: Boolean) -> Unit) = {}
    private val boundToggles = mutableListOf<UCBindableToggle>()
    private var lastState: Boolean? = lastState
    var toggleId: String? = toggleId
        private set

    fun getState() = lastState

    fun bind(toggle: UCBindableToggle) {
        if (lastState != null) {
            toggle.state = lastState ?: false
        } else {
            lastState = toggle.state
        }

        // A user change updates the other toggles first, then calls the outer listener set through
        // setListener.
        toggle.setStateListener { state ->
            setState(state, toggle)
            listener.invoke(state)
        }
        // Takes the id of the most recently bound toggle, which may be null.
        toggleId = toggle.id

        boundToggles.addIfAbsent(toggle)
    }

    fun unbind(toggle: UCBindableToggle) {
        toggle.setStateListener(null)
        boundToggles.remove(toggle)
    }

    fun setListener(listener: ((state: Boolean) -> Unit)?) {
        this.listener = listener ?: {}
    }

    fun clear() {
        boundToggles.forEach { it.setStateListener(null) }
        boundToggles.clear()
        listener = {}
        toggleId = null
    }

    fun setState(
        newState: Boolean,
        source: UCBindableToggle? = null
    ) {
        lastState = newState
        boundToggles.forEach {
            // The source already shows newState, so skipping it avoids setting it again.
            if (source != it) {
                it.state = newState
            }
        }
    }
}
