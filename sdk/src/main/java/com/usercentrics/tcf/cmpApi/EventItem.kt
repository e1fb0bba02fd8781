/*
 * Holds a listener's callback, its parameter and an optional follow-up callback.
 */
package com.usercentrics.tcf.cmpApi

data class EventItem(var callback: (List<Any?>) -> Unit, var param: Any?, var next: ((List<Any?>) -> Unit)?)
