/*
 * Closed set of gate outcomes: continue the deny-all, or return to the first layer.
 */
package com.usercentrics.sdk.predefinedUI

internal sealed class DenyAllGateResult {
    object Proceed : DenyAllGateResult()
    object RedirectToFirstLayer : DenyAllGateResult()
}
