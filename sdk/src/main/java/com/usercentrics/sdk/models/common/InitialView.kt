/*
 * Which view the SDK starts with: the first layer or none.
 */
package com.usercentrics.sdk.models.common

enum class InitialView {
    FIRST_LAYER,
    NONE
}
