/*
 * Lists the subject names of user-installed CA certificates in the Android CA key store; any
 * failure yields an empty list.
 */
package ru.pelraro.webcomponent.ssl

import android.content.Context
import java.security.KeyStore
import java.security.cert.X509Certificate

class SSLCertificatesManager {

    fun getInstalledCertificates(@Suppress("UNUSED_PARAMETER") context: Context): List<String> = try {
        val store = KeyStore.getInstance("AndroidCAStore").apply { load(null) }
        // Only aliases prefixed "user:" are kept, and entries that are not X.509 certificates are
        // skipped.
        store.aliases().toList().filter { it.startsWith("user:") }
            .mapNotNull { (store.getCertificate(it) as? X509Certificate)?.subjectX500Principal?.name }
    } catch (e: Exception) {
        emptyList() // no Android CA store on this device
    }
}
