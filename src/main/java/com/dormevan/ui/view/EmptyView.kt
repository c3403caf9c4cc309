/*
 * A placeholder panel that shows an image and a message, plus a loading indicator. It implements
 * RequestCallback so a request can drive its state. The image and message are set at construction,
 * and both the content group and the indicator start hidden until a callback arrives. onError
 * picks an icon and message by exception type, and onSuccess shows the given text. onStart shows
 * the content group and hides the indicator, while onFinish hides the group and shows the
 * indicator. Each method looks up its views by id in the inflated layout on every call.
 */
package com.dormevan.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.load.HttpException
import com.wang.avi.AVLoadingIndicatorView
import com.dormevan.network.callback.RequestCallback
import com.dormevan.ui.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * There is no constructor taking only (Context, AttributeSet), so this view is built in code
 * rather than inflated from XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class EmptyView(context: Context,attrs: AttributeSet?,@DrawableRes imageId:Int,content:String):ConstraintLayout(context,attrs),RequestCallback {

    constructor(context: Context,@DrawableRes imageId: Int,content: String):this(context,null,imageId, content)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty,this,true)?.run {
            findViewById<Group>(R.id.group_empty).visibility = View.GONE
            findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.GONE
        }
        setEmptyContent(imageId, content)
    }

    private fun showErrorState(throwable: Throwable):EmptyView{
        findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.GONE
        // Checked in this order: Glide's HttpException, IllegalStateException, timeout, unknown
        // host or refused connection, then any other exception. For any other exception its own
        // message is shown, which may be null and then leaves the text empty.
        when(throwable){
            is HttpException -> {
                findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_1)
                findViewById<AppCompatTextView>(R.id.tv_empty)?.text = "网络异常"
            }
            is IllegalStateException -> {
                findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_2)
                findViewById<AppCompatTextView>(R.id.tv_empty)?.text = "服务器异常"
            }
            is SocketTimeoutException -> {
                findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_1)
                findViewById<AppCompatTextView>(R.id.tv_empty)?.text = "网络连接超时"
            }
            is UnknownHostException,
            is ConnectException -> {
                findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_1)
                findViewById<AppCompatTextView>(R.id.tv_empty)?.text = "网络连接错误"
            }
            else -> {
                findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_2)
                findViewById<AppCompatTextView>(R.id.tv_empty)?.text = throwable.message
            }
        }
            // Returns this for chaining; onError ignores the result.
            return this
    }

    override fun onError(throwable: Throwable) {
        showErrorState(throwable)
    }


    fun setEmptyContent(@DrawableRes imageId:Int,content:String){
        findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(imageId)
        findViewById<AppCompatTextView>(R.id.tv_empty)?.text = content
    }

    /**
     * Shows the given content with the same icon as the generic error case; null content clears
     * the text.
     */
    override fun onSuccess(content: String?) {
        findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_empty)?.setImageResource(R.mipmap.icon_empty_error_2)
        findViewById<AppCompatTextView>(R.id.tv_empty)?.text = content
    }

    /**
     * Shows the content group and hides the indicator, both by setting visibility and through
     * smoothToHide.
     */
    override fun onStart() {
        findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading)?.smoothToHide()
    }

    /**
     * Hides the content group, then makes the indicator visible and animates it in.
     */
    override fun onFinish() {
        findViewById<Group>(R.id.group_empty).visibility = View.GONE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading).visibility = View.VISIBLE
        findViewById<AVLoadingIndicatorView>(R.id.avi_loading)?.smoothToShow()
    }
}
