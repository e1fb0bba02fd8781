/*
 * Lists the tabs and remembers which tab to open first; openLink sets that tab from the optional
 * link-to-index callback.
 */
package com.usercentrics.sdk.models.settings

import java.util.concurrent.atomic.AtomicReference

class PredefinedUIContentSettings constructor(
    val tabs: List<PredefinedUITabSettings>,
    private val linkToTabIndex: ((PredefinedUILinkType) -> Int?)? = null
) {
    private val _initialTabIndex = AtomicReference(0)
    val initialTabIndex: Int
        get() = _initialTabIndex.get()

    fun openLink(link: PredefinedUILinkType) {
        // If the callback is absent or returns null, the index keeps its start value of 0 or its
        // last set value.
        linkToTabIndex?.invoke(link)?.also { tabIndex ->
            _initialTabIndex.set(tabIndex)
        }
    }
}
