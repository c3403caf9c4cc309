package com.dormevan.uploader

import com.alibaba.sdk.android.oss.ClientException
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.jvm.internal.Ref

// Forwards each emitted file to the upload service together with the captured upload state
// (cells: OSS manager, object key, compressed photo, source photo; the photo share and progress).
class UploadFileConsumer(
    val firstRef: Ref.ObjectRef<*>,
    val secondRef: Ref.ObjectRef<*>,
    val thirdRef: Ref.ObjectRef<*>,
    val uploadService: XUploadService,
    val fourthRef: Ref.ObjectRef<*>,
    val progress: Float,
    val progressRef: Ref.FloatRef
) : Consumer<Any> {
    /**
     * Items other than File throw ClassCastException. The Ref cells are shared, so any updates
     * made through them are visible to every holder.
     */
    @Throws(ClientException::class)
    override fun accept(t: Any) {
        t as File
        uploadService.uploadAlbumPhoto(
            firstRef.element as OSSManager?,
            secondRef.element as String?,
            thirdRef.element as File?,
            fourthRef.element as File?,
            progress,
            progressRef.element
        )
    }
}
