/*
 * Holds hash and cipher helpers: MD5 gives a lowercase hex digest, and encrypt gives Base64 AES
 * ciphertext.
 */
package com.sydetia.sgvpn

import android.util.Base64

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object Utils {
    fun MD5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun encrypt(text: String, key: String): String {
        val cipher = Cipher.getInstance("AES")
        // An MD5 digest is always 16 bytes, so any key string gives an AES-128 key.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.toByteArray()), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
