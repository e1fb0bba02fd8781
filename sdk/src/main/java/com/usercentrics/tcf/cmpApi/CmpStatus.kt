/*
 * Lifecycle status of the CMP: loading, loaded or error.
 */
package com.usercentrics.tcf.cmpApi

/**
 * text holds the IAB form of each status.
 */
enum class CmpStatus(val text: String) {
    LOADING("loading"),
    LOADED("loaded"),
    ERROR("error")
}
