/*
 * Keeps one boolean in sync across bound toggles. bind pushes the current state into a toggle and
 * sends its user changes through onUserChange. onUserChange updates the other toggles and then
 * calls the observers.
 */
package com.usercentrics.sdk.ui.toggle

import com.usercentrics.sdk.ui.extensions.addIfAbsent

/**
 * One switch state shown by any number of toggles (a card on two tabs, a view rebound after
 * navigation): a change on one toggle reaches the others and the observers.
 */
internal class PredefinedUIToggleGroup(initialState: Boolean) {

    var currentState: Boolean = initialState
        private set

    private val toggles = mutableListOf<PredefinedUIAbstractToggle>()
    private val observers = mutableListOf<(Boolean) -> Unit>()

    fun bind(toggle: PredefinedUIAbstractToggle) {
        toggle.currentState = currentState
        toggle.setListener { state -> onUserChange(state, toggle) }
        toggles.addIfAbsent(toggle)
    }

    fun unbind(toggle: PredefinedUIAbstractToggle) {
        toggle.setListener(null)
        toggles.remove(toggle)
    }

    fun observe(observer: (Boolean) -> Unit) {
        observers.add(observer)
    }

    /**
     * A change made by the program: the toggles follow, the observers are not called.
     */
    fun setState(state: Boolean) {
        currentState = state
        toggles.forEach { it.currentState = state }
    }

    fun dispose() {
        // Iterates over a copy, because unbind removes entries from toggles while the loop runs.
        toggles.toList().forEach { unbind(it) }
        observers.clear()
    }

    private fun onUserChange(state: Boolean, source: PredefinedUIAbstractToggle) {
        currentState = state
        toggles.forEach {
            // The source toggle already shows the new state from the user's action, so only the
            // other toggles are updated.
            if (it !== source) {
                it.currentState = state
            }
        }
        // A copy lets an observer add another observer during the call without modifying the list
        // being iterated.
        observers.toList().forEach { it(state) }
    }
}
