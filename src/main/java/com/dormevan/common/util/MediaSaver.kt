/*
 * Inserts a bitmap into the shared image media store, titled with the app name and described by
 * the current milliseconds. It returns insertImage's result, or null if the call throws.
 */
package com.dormevan.common.util

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.dormevan.common.R

/**
 * 将媒体文件保存到相册中
 *
 */
object MediaSaver {

    fun saveBitmapToGallery(context:Context,bitmap: Bitmap):String? {
        return try{
            MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, context.getString(R.string.app_name), System.currentTimeMillis().toString())
        }catch (e:Exception){
            e.printStackTrace()
            null
        }

    }
}
