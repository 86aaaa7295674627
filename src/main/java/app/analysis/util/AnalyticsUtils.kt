/*
 * Stateless helpers for the event log upload: md5 hashes the clear text and encryptAes produces
 * the encrypted payload, and the two are sent together for each row. md5 yields 32 hex digits, two
 * per digest byte, with negative bytes printed unsigned.
 */
package app.analysis.util

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The event log's protocol helpers: MD5 digests and the encryption of uploaded rows.
 */
object AnalyticsUtils {
    /** Lowercase hex MD5 of the UTF-8 text. */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * AES/CBC/PKCS5Padding under the UTF-8 key in system property "analytics.aes.key" (16, 24 or
     * 32 bytes), with a random 16-byte IV put before the cipher text. Returns Base64 without line
     * breaks, or null when encryption fails (for example, a key of the wrong length).
     */
    fun encryptAes(clearData: String): String? = try {
        // toByteArray encodes as UTF-8, so the key length is counted in bytes rather than
        // characters.
        val key = System.getProperty("analytics.aes.key", "calmenex-eslog-k").toByteArray()
        // A fresh random IV for each call makes the same text encrypt differently each time; the
        // receiver reads it back from the first 16 bytes.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        // The output is 16 IV bytes followed by whole 16-byte blocks; for example, 20 bytes of
        // text pad to 32, giving 48 bytes, or 64 Base64 characters.
        Base64.encodeToString(iv + cipher.doFinal(clearData.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        null
    }
}
