/*
 * Sealed root of layer tab content; UCCardsContentPM is one subclass.
 */
package com.usercentrics.sdk.ui

internal sealed class UCLayerTabContentPM
