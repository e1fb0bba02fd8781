package com.usercentrics.sdk

/**
 * Marks declarations that belong to the SDK's own UI and are not meant for host apps.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class InternalUsercentricsApi
