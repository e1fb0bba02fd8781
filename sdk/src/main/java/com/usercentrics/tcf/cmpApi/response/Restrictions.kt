/*
 * Holds restrictions either as a string-to-string map or as string keys mapped to inner maps of
 * RestrictionType values.
 */
package com.usercentrics.tcf.cmpApi.response

import com.usercentrics.tcf.core.model.RestrictionType

sealed class Restrictions {
    class MapOfString(
        val value: Map<String, @JvmSuppressWildcards String>// num ConsentString: value
    ) : Restrictions()

    class MapOfMap(
        val value: Map<String, Map<String, RestrictionType>>
    ) : Restrictions()
}
