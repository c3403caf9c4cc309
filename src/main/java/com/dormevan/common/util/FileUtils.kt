/*
 * Copies one file to another, or writes an input stream into a file, by moving data through a
 * 1024-byte buffer until read returns -1. Both methods return true on success and false on a
 * caught exception, printing its stack trace instead of throwing.
 */
package com.dormevan.common.util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileUtils {

    @JvmStatic
    val instance: FileUtils get() = this

    /**
     * 拷贝文件
     */
    fun copyFile(inputFile: File, outputFile: File): Boolean {
        // A missing source, or one that is a directory, is refused before any output is created.
        if (!inputFile.exists() || !inputFile.isFile) {
            return false
        }
        // A target with no parent path is refused, and a missing parent directory is created with
        // mkdirs.
        val parentFile = outputFile.parentFile ?: return false
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        var fosfrom: FileInputStream? = null
        var fosto: FileOutputStream? = null
        try {
            fosfrom = FileInputStream(inputFile)
            fosto = FileOutputStream(outputFile)
            val bt = ByteArray(1024)
            var c: Int
            while (true) {
                c = fosfrom.read(bt)
                if (c == -1) {
                    break
                }
                fosto.write(bt, 0, c)
                fosto.flush()
            }
            return true
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        } finally {
            try {
                fosto?.close()
                fosfrom?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }


    }

    /**
     * 写文件
     *
     * @param inputString 字节流
     */
    fun writeStreamToFile(inputString: InputStream, file: File?): Boolean {
        if (file == null) return false
        if (!file.exists()) {
            file.delete()
        }
        try {
            // FileOutputStream creates or truncates the file. The caller's input stream is closed
            // by this method once the copy finishes.
            val outputStream = FileOutputStream(file)
            var index: Int
            val byte = ByteArray(1024)
            while (true) {
                index = inputString.read(byte)
                if (index == -1)
                    break
                outputStream.write(byte, 0, index)
            }
            inputString.close()
            outputStream.close()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

}
