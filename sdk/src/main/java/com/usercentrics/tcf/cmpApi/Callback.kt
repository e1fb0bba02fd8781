/*
 * Callback that receives a CMP API response as an untyped argument list.
 */
package com.usercentrics.tcf.cmpApi

typealias Callback = (List<Any?>) -> Unit
