// Stand-in for Unity Ads' MetaData: values set on an instance take effect on commit(), when they
// are copied to `committed`; every call is recorded in `calls`.
package com.unity3d.ads.metadata

import android.content.Context
import java.util.Collections

class MetaData(context: Context?) {
    private val pending = linkedMapOf<String, Any?>()

    fun set(key: String, value: Any?): Boolean {
        pending[key] = value
        calls.add("set($key, $value)")
        return true
    }

    fun commit() {
        committed.putAll(pending)
        calls.add("commit()")
    }

    companion object {
        val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
        val committed: MutableMap<String, Any?> = Collections.synchronizedMap(linkedMapOf())
    }
}
