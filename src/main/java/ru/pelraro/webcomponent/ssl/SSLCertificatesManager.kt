package ru.pelraro.webcomponent.ssl

import android.content.Context
import java.security.KeyStore
import java.security.cert.X509Certificate

/** The CA certificates the user installed on the device (Android's "user:" entries). */
class SSLCertificatesManager {

    fun getInstalledCertificates(@Suppress("UNUSED_PARAMETER") context: Context): List<String> = try {
        val store = KeyStore.getInstance("AndroidCAStore").apply { load(null) }
        store.aliases().toList().filter { it.startsWith("user:") }
            .mapNotNull { (store.getCertificate(it) as? X509Certificate)?.subjectX500Principal?.name }
    } catch (e: Exception) {
        emptyList() // no Android CA store on this device
    }
}
