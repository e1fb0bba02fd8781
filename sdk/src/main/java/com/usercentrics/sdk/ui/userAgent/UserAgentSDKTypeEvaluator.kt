package com.usercentrics.sdk.ui.userAgent

// Fully qualified names of the flag classes shipped by the React Native and Flutter wrappers
internal const val REACT_NATIVE_ANDROID_CLASS = "com.usercentrics.reactnativeusercentrics.UCRNFlag"
/**
 * The iOS entries use a shorter module.Class form instead of an Android reverse-domain package.
 */
internal const val REACT_NATIVE_IOS_CLASS = "react_native_usercentrics.UCRNFlag"
internal const val FLUTTER_ANDROID_CLASS = "com.usercentrics.sdk.flutter.UCFlutterFlag"
internal const val FLUTTER_IOS_CLASS = "usercentrics_sdk.UCFlutterFlag"
