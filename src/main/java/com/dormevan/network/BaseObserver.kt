/*
 * Turns an RxJava Observer into a base class where subclasses implement onData and onFailure,
 * while lifecycle points are passed on to an optional RequestCallback or StateCallback. Each
 * secondary constructor sets only one of the two, so at most one is non-null per instance. On
 * error the steps run in a fixed order: callbacks first, then an optional toast, then onFailure,
 * then onFinish.
 */
package com.dormevan.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dormevan.common.ToastUtils
import com.dormevan.network.callback.RequestCallback
import com.dormevan.network.callback.StateCallback
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

abstract class BaseObserver<T> constructor(private val context: Context) : Observer<T> {
    private var callback: RequestCallback? = null
    private var loader: StateCallback? = null
    /**
     * Toasts must be shown on the main thread, and onError can arrive on any scheduler thread, so
     * the toast is posted through this handler.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    constructor(context: Context, callback: RequestCallback?) : this(context) {
        this.callback = callback
    }

    constructor(context: Context, loader: StateCallback?) : this(context) {
        this.loader = loader
    }

    companion object {
        private fun showNetworkError(observer: BaseObserver<*>) {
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
        onFailure(e)
        onFinish()
    }

    override fun onNext(t: T & Any) {
        onData(t)
    }

    abstract fun onData(t: T)

    open fun onFinish() {

    }

    abstract fun onFailure(e: Throwable)
}
