/*
 * Observes streams of BaseResponse envelopes and hands each one to the subclass through
 * onResponse, while errors go to handleError. Hooks on an optional RequestCallback run in the same
 * order as in BaseObserver: on subscribe, on completion, and on error before the subclass sees it,
 * followed by onFinish. A failed host lookup also posts a toast onto the main thread.
 */
package com.dormevan.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dormevan.common.ToastUtils
import com.dormevan.network.callback.RequestCallback
import com.dormevan.network.callback.StateCallback
import com.dormevan.network.entity.base.BaseResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

abstract class ResponseObserver<T> constructor(private val context: Context) : Observer<BaseResponse<T>> {

    private var callback: RequestCallback? = null
    private var loader: StateCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    constructor(
        context: Context,
        callback: RequestCallback?
    ) : this(context) {
        this.callback = callback
    }

    companion object {
        private fun showNetworkError(observer: ResponseObserver<*>) {
            ToastUtils.show(observer.context, "请检查网络连接！")
        }
    }

    override fun onSubscribe(disposable: Disposable) {
        loader?.onRetry()
        callback?.onFinish()
    }

    override fun onComplete() {
        onFinish()
        loader?.onCancel()
        callback?.onStart()
    }

    override fun onError(e: Throwable) {
        loader?.onCancel()
        callback?.onStart()
        callback?.onError(e)
        if (e is UnknownHostException) {
            mainHandler.post { showNetworkError(this) }
        }
        handleError(e)
        onFinish()
    }

    override fun onNext(t: BaseResponse<T>) {
        // onResponse runs for every envelope, whatever its isSuccess flag, so subclasses have to
        // check success themselves; the callback step below runs after it.
        onResponse(t)

        if (!t.isSuccess) {
            callback?.onSuccess(t.message)
        }
    }

    abstract fun onResponse(response: BaseResponse<T>)

    open fun onFinish() {

    }

    abstract fun handleError(e: Throwable)
}
