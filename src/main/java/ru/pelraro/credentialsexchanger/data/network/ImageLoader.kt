/*
 * Loads bitmaps from URLs into ImageViews, with an in-memory cache by URL. A cache hit is set at
 * once. Otherwise one lazily created background thread downloads and decodes the image, and the
 * result is cached and set on the main thread. The target view is held weakly, so a pending
 * download does not keep it alive.
 */
package ru.pelraro.credentialsexchanger.data.network

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.lang.ref.WeakReference
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object ImageLoader {

    /**
     * The cache is written only inside posts to the main looper.
     */
    private val cache = HashMap<String, Bitmap>()
    private var executor: ExecutorService? = null
    private val main = Handler(Looper.getMainLooper())

    fun load(url: String, target: ImageView) {
        cache[url]?.let { return target.setImageBitmap(it) }
        val ref = WeakReference(target)
        // A single-thread executor runs downloads one at a time in call order; release clears it,
        // and the next load creates a new one.
        val pool = executor ?: Executors.newSingleThreadExecutor().also { executor = it }
        pool.execute {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null // the placeholder stays
            }
            // A failed or undecodable download caches nothing, so a later load of the same URL
            // tries again.
            if (bitmap != null) main.post {
                cache[url] = bitmap
                ref.get()?.setImageBitmap(bitmap)
            }
        }
    }

    fun release() {
        executor?.shutdownNow()
        executor = null
        cache.clear()
    }
}
