/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under a fixed key held in the object.
 * encodeString prepends a fresh random 16-character IV to the Base64 ciphertext, and decrypt
 * splits that layout apart again. encode first serialises an object to JSON with HTML escaping
 * disabled. Failures are printed and become an empty string when encrypting or null when
 * decrypting.
 */
package com.dormevan.common.util

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dormevan.common.Tracker
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SecretUtils {
    // 密钥 KEY
    private val key = "YOUR_AES_KEY_16B".toByteArray()

    private val gson = Gson()
    private val gsonNoHtmlEscape = GsonBuilder().disableHtmlEscaping().create()

    /**
     * One SecureRandom instance is shared by every IV generation.
     */
    private val secureRandom = SecureRandom()

    /**
     * The IV must match the bytes used when encrypting, and doFinal throws on a wrong key, IV or
     * padding. Kotlin's String(ByteArray) decodes as UTF-8, matching toByteArray in encodeString.
     */
    private fun decryptToString(encData: ByteArray, iv: ByteArray): String {
        val secretKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
        return String(cipher.doFinal(encData))
    }

    @Throws(Exception::class)
    private fun encryptBytes(srcData: ByteArray, iv: ByteArray): ByteArray {
        val secretKeySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, IvParameterSpec(iv))
        return cipher.doFinal(srcData)
    }

    /**
     * Draws 16 characters from 62 digits and letters. Because they are ASCII, toByteArray yields
     * exactly 16 bytes, the AES block size that IvParameterSpec needs here.
     */
    private fun generateIv(): String {
        val numbers = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val charArray = CharArray(16) {
            numbers[secureRandom.nextInt(numbers.length)]
        }
        return charArray.joinToString("")
    }

    /*decrypt*/
    fun decrypt(response: String?): String? {
        // Expects the encodeString layout: 16 IV characters followed by Base64 ciphertext, with
        // quotes removed first. Returns null on null input, input shorter than 16, bad Base64 or
        // bad padding.
        return try {
            val data = response?.replace("\"", "")
            val iv = data?.substring(0, 16)
            val encData = data?.substring(16)
            Tracker.logError("SecretUtils", "iv = $iv  data = $encData")
            // The IV is the raw bytes of the first 16 characters; it is not Base64-decoded.
            return decryptToString(Base64.decode(encData, Base64.DEFAULT), iv?.toByteArray()!!).apply {
                Tracker.logError("SecretUtils", "解密后的数据 response = $data")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun encode(`object`: Any?): String {
        val request = gsonNoHtmlEscape.toJson(`object`)
        Tracker.logError("SecretUtils", "encrypt : $request")
        return encodeString(request)
    }

    fun encodeString(request: String?): String {
        return try {
            val iv = generateIv()
            // Base64.DEFAULT inserts line breaks and a trailing newline. trim removes only the
            // ends, and Base64.decode in decrypt accepts the inner breaks.
            val encryptedData = Base64.encodeToString(encryptBytes(request?.toByteArray()!!, iv.toByteArray()), Base64.DEFAULT)
            // The output is 16 IV characters followed directly by the ciphertext, the layout
            // decrypt expects.
            iv + encryptedData.trim()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
