/*
 * Builds the SDK's file store and writes or wipes files under its root, rejecting paths that
 * resolve outside it.
 */
package com.usercentrics.sdk.v2.file

import android.content.Context
import java.io.File

internal class FileStorageResolver {

    /**
     * The SDK's folder inside the app's files dir; without a context, inside the temp dir.
     */
    fun buildFileStorage(context: Context?): IFileStorage {
        // If the java.io.tmpdir property is null, the store falls back to the working directory.
        val parent = context?.filesDir ?: File(System.getProperty("java.io.tmpdir") ?: ".")
        return FileStorage(File(parent, SDK_FOLDER))
    }

    private companion object {
        const val SDK_FOLDER = "usercentrics"
    }
}

internal class FileStorage(private val rootDir: File) : IFileStorage {

    override fun writeFile(relativePath: String, content: String) {
        val file = resolve(relativePath)
        file.parentFile?.mkdirs()
        file.writeText(content)
    }

    override fun rmAll() {
        rootDir.deleteRecursively()
    }

    private fun resolve(relativePath: String): File {
        // Canonical paths resolve ".." first, so "a/../../x" is rejected. An empty path resolves
        // to the root itself and is rejected too.
        val file = File(rootDir, relativePath).canonicalFile
        require(file.path.startsWith(rootDir.canonicalPath + File.separator)) { "Path leaves the SDK folder: $relativePath" }
        return file
    }
}
