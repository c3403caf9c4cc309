/*
 * Reads build and locale values and combines several of them into one hashed device string.
 * getDeviceInfo joins the release, board, model, build id, product and Android id, then passes the
 * text to md5. The result is a fixed-length hex fingerprint rather than the raw values. The
 * private getters supply those pieces, so one unreadable value becomes an empty field instead of
 * aborting the whole string.
 */
package com.dormevan.common

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest

/**
 * Identifiers derived from the build and the current locale. Each field getter returns "" instead
 * of throwing.
 */
object DeviceUtils {

    /**
     * API 24+ uses the first entry of the locale list. Older versions use the single locale field.
     * The same applies to getLanguage.
     */
    fun getCountry(context: Context): String {
        // Both branches yield a Locale; its country is empty for a language-only locale such as
        // "en".
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }.country
    }

    fun getLanguage(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }.language
    }

    /**
     * The separators are included in the hash, trailing one too, so changing them or the field
     * order changes every ID. The same device gives the same 32-character hex string while none of
     * these fields change.
     */
    fun getDeviceInfo(context: Context): String {
        // For example, the fields 10, b, m, i, p and a give the text 10|b|m|i|p|a| before hashing.
        return StringBuffer()
            .append(getRelease())
            .append("|").append(getBoard())
            .append("|").append(getModel())
            .append("|").append(getBuildId())
            .append("|").append(getProduct())
            .append("|").append(getAndroidId(context)).append("|")
            .toString().let {
                // This return leaves getDeviceInfo directly with the hash.
                return md5(it)
            }
    }

    /**
     * Returns lowercase hex, two characters per byte. If the digest cannot be created, the input
     * string is returned as is.
     */
    private fun md5(toMD5: String): String {
        return try {
            // Algorithm names are matched without regard to case, so "md5" finds MD5.
            val instance = MessageDigest.getInstance("md5")
            val buffer = StringBuffer()
            // toByteArray encodes with UTF-8, Kotlin's default charset, so the same text always
            // hashes to the same bytes.
            val digest = instance.digest(toMD5.toByteArray())
            for (b in digest) {
                // Masking with 0xFF maps negative bytes to 0..255. Single-digit results get a
                // leading zero, e.g. 0x0A becomes "0a".
                val hexString = Integer.toHexString(0xFF and b.toInt())
                if (hexString.length < 2) {
                    buffer.append(0)
                }
                buffer.append(hexString)
            }
            buffer.toString()
        } catch (e: java.lang.Exception) {
            // The fallback returns the unhashed text, so the result is then no longer 32 hex
            // characters.
            toMD5
        }
    }

    private fun getRelease(): String {
        return try {
            Build.VERSION.RELEASE
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getBoard(): String {
        return try {
            Build.BOARD
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getModel(): String {
        return try {
            Build.MODEL
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getBuildId(): String {
        return try {
            Build.ID
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getProduct(): String {
        return try {
            Build.PRODUCT
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun getAndroidId(context: Context): String {
        return try {
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
