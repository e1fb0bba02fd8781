/*
 * Write-and-wipe contract that FileStorage implements for the SDK folder.
 */
package com.usercentrics.sdk.v2.file

/**
 * Files of the SDK, addressed by paths relative to its own folder.
 */
internal interface IFileStorage {
    fun writeFile(relativePath: String, content: String)
    fun rmAll()
}
