// Stand-in for the ironSource mediation SDK: only the consent members the SDK calls. It keeps the
// meta data and consent it was given and records every call in `calls`.
package com.ironsource.mediationsdk

import java.util.Collections

object IronSource {
    val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())
    val metaData: MutableMap<String, String> = Collections.synchronizedMap(linkedMapOf())

    @Volatile
    var consent: Boolean? = null

    @JvmStatic
    fun setMetaData(key: String, value: String) {
        metaData[key] = value
        calls.add("setMetaData($key, $value)")
    }

    @JvmStatic
    fun setConsent(consent: Boolean) {
        this.consent = consent
        calls.add("setConsent($consent)")
    }
}
