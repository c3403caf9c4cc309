/*
 * Wraps an Alibaba OSS client configured from an UploadInfo: the bucket, the endpoint and the
 * temporary STS credentials are read once at construction and reused by every transfer. Downloads
 * come as an asynchronous variant that returns a cancellable task and as a blocking variant, both
 * bound to the stored bucket. Upload is blocking, sends the file as octet-stream with a
 * Content-MD5 when one can be computed, and reports progress through the caller's callback.
 */
package com.dormevan.uploader

import android.content.Context
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dormevan.common.Tracker
import com.dormevan.network.entity.UploadInfo

class OSSManager(
    val context:Context,
    uploadInfo: UploadInfo
) {

    companion object {
        private val TAG = OSSManager::class.java.simpleName
    }

    private var oss: OSSClient
    private var mBucket:String? = null
    private var mCallbackUrl:String? = null
    private var mCallbackHost:String? = null

    /**
     * Timeouts are in milliseconds, so 15 * 1000 gives 15 seconds for both connect and read; at
     * most 5 requests run at once, and a failed request is retried up to 2 times.
     */
    init {
        val configuration = ClientConfiguration().also {
            it.connectionTimeout = 15 * 1000
            it.socketTimeout = 15 * 1000
            it.maxConcurrentRequest = 5
            it.maxErrorRetry = 2
            this.mBucket = uploadInfo.bucket
            this.mCallbackUrl = uploadInfo.callbackUrl
            this.mCallbackHost = uploadInfo.endpoint

        }
        // STS credentials are temporary, so a manager built from one UploadInfo works only while
        // those credentials stay valid.
        val credentialProvider = OSSStsTokenCredentialProvider(uploadInfo?.credentials?.accessKeyId,uploadInfo?.credentials?.accessKeySecret,uploadInfo?.credentials?.securityToken)
        this.oss = OSSClient(context,uploadInfo.endpoint,credentialProvider,configuration)
    }

    fun download(
        objectKey: String?,
        progressListener :OSSProgressCallback<GetObjectRequest>,
        completedCallback:OSSCompletedCallback<GetObjectRequest,GetObjectResult>
    ): OSSAsyncTask<GetObjectResult> {
        val request = GetObjectRequest(mBucket,objectKey)
        request.setProgressListener(progressListener)
        return oss.asyncGetObject(request, completedCallback)
    }

    /**
     * Runs on the calling thread and blocks until the object is fetched; failures surface as SDK
     * exceptions instead of a callback.
     */
    fun download(
        objectKey: String?,
        progressListener: OSSProgressCallback<GetObjectRequest>
    ): GetObjectResult {
        val request = GetObjectRequest(mBucket,objectKey)
        request.setProgressListener(progressListener)
        return oss.getObject(request)
    }

    @Throws(ClientException::class)
    fun upload(objectKey:String?,uploadFilePath:String?, callback: OSSProgressCallback<PutObjectRequest>?):PutObjectResult? {
        Tracker.instance.logEvent(TAG,"objectKey = $objectKey  uploadFilePath = $uploadFilePath")
        return if (objectKey.isNullOrEmpty()
            || uploadFilePath.isNullOrEmpty()
            || callback == null
        ) null
        else
            oss.putObject(
                PutObjectRequest(mBucket,objectKey,uploadFilePath).also {put->
                    ObjectMetadata().also { met->
                        met.contentType = "application/octet-stream"
                        // If the MD5 cannot be computed, for example because the file is
                        // unreadable, the request still goes out, just without a Content-MD5
                        // header.
                        try {
                            met.contentMD5 = BinaryUtil.calculateBase64Md5(uploadFilePath)
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }.also { m_put-> put.metadata = m_put}
                    put.progressCallback = callback
                    Tracker.instance.logEvent(TAG,"progressCallback = $callback")
                })

    }
}
