/*
 * An image view that shows either a ready drawable or a bitmap downloaded from a URL. Downloads
 * run one at a time on a shared daemon thread, with 10 s connect and read timeouts, and failures
 * are logged. The result is posted to the main thread and set only if that URL is still the latest
 * request, so a drawable set meanwhile or a later URL wins.
 */
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.appcompat.widget.AppCompatImageView
import com.usercentrics.sdk.UsercentricsImage
import com.usercentrics.sdk.ui.PredefinedUIDependencyManager
import com.usercentrics.sdk.ui.theme.UCThemeData
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class UCImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The URL of the last requested image; a download that finishes after another request is
     * dropped.
     */
    @Volatile
    private var requestedUrl: String? = null

    fun setImage(image: UsercentricsImage) {
        when (image) {
            is UsercentricsImage.ImageDrawable -> {
                // Clearing the request makes any download still running discard its result.
                requestedUrl = null
                setImageDrawable(image.drawable)
            }
            is UsercentricsImage.ImageUrl -> loadUrl(image.url)
        }
    }

    internal fun styleIcon(theme: UCThemeData) {
        setColorFilter(theme.colorPalette.text80, PorterDuff.Mode.SRC_IN)
    }

    private fun loadUrl(url: String) {
        requestedUrl = url
        loader.execute {
            val bitmap = runCatching {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = TIMEOUT_MILLIS
                connection.readTimeout = TIMEOUT_MILLIS
                try {
                    connection.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    connection.disconnect()
                }
            }.onFailure {
                PredefinedUIDependencyManager.logger.error("Error when loading image <$url>", it)
            }.getOrNull() ?: return@execute
            post {
                if (requestedUrl == url) {
                    setImageBitmap(bitmap)
                }
            }
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000
        /**
         * One thread serves every instance, so downloads queue in request order; as a daemon it
         * never keeps the process alive.
         */
        val loader = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "uc-image-loader").apply { isDaemon = true }
        }
    }
}
