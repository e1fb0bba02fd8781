/*
 * Answers whether a version value is accepted by looking it up in a fixed set shared through the
 * companion object; integer values match by data-class equality, so Int(2) is found.
 */
package com.usercentrics.tcf.cmpApi

class SupportedVersions {
    companion object {
        /**
         * Accepted versions are the integers 0 and 2, plus null.
         */
        private val versions = setOf<ValidType?>(ValidType.Int(0), ValidType.Int(2), null)

        fun has(value: ValidType): Boolean {
            return if (value is ValidType.String) {
                with(value) {
                    versions.contains(ValidType.String("$this$this"))
                }
            } else {
                versions.contains(value)
            }
        }
    }
}
