package com.dormevan.uploader

import com.alibaba.sdk.android.oss.ClientException
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.jvm.internal.Ref

// Forwards each emitted file to the upload service together with the captured upload state.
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
        XUploadService.uploadAlbumPhoto(
            firstRef,
            secondRef,
            thirdRef,
            uploadService,
            fourthRef,
            progress,
            progressRef,
            t as File
        )
    }
}
