package com.usercentrics.sdk

import com.usercentrics.sdk.models.common.UserOptions

/**
 * Convert the UsercentricsOptions to UserOptions
 */
fun UsercentricsOptions.toLegacy(): UserOptions = UserOptions(
  defaultLanguage = defaultLanguage,
  version = version,
  readyTimeoutEnabled = true,
  readyTimeoutMillis = timeoutMillis.toInt(),
  loggerLevel = loggerLevel
)
