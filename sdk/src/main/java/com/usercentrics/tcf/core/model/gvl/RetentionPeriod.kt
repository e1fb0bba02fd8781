package com.usercentrics.tcf.core.model.gvl

/**
 * Retention in days, keyed by purpose (or special purpose) id as in the GVL JSON.
 */
typealias RetentionPeriod = Map<String, Int>
