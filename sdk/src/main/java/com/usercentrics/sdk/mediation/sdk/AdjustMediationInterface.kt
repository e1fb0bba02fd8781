/*
 * Declares a top-level compile-time constant holding the string Adjust.
 */
package com.usercentrics.sdk.mediation.sdk

/**
 * Being const, its value is inlined wherever it is used.
 */
const val name = "Adjust"
