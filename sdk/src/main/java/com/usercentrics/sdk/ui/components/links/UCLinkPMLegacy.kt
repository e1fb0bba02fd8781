package com.usercentrics.sdk.ui.components.links

internal class UCLinkPMLegacy(
    val label: String,
    val callback: () -> Unit
)
