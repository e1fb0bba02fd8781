/*
 * Lists the publisher restriction types, ordered to match their encoded codes.
 */
package com.usercentrics.tcf.core.model

/**
 * Declared in TC string order: the ordinal is the 2-bit restriction type code.
 */
enum class RestrictionType {
    NOT_ALLOWED,
    REQUIRE_CONSENT,
    REQUIRE_LI
}
