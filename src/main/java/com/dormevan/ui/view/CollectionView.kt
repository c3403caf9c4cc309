/*
 * Shows a collect/uncollect toggle with an icon and a count, and syncs the choice with the server.
 * bind loads the state without any request. A click from a visitor posts ToLoginEvent and changes
 * nothing. Otherwise applyState updates the UI at once, optionally animates the icon, and sends
 * addCollect or deleteCollect through ApiRepository. When the request fails or the server reports
 * no success, the observers call toggleState to flip the state back. Only one request is tracked
 * at a time in disposables, and it is cancelled when the view leaves the window.
 */
package com.dormevan.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.ToastUtils
import com.dormevan.common.event.ToLoginEvent
import com.dormevan.common.util.TextHelper
import com.dormevan.network.ApiRepository
import com.dormevan.network.BaseObserver
import com.dormevan.network.auth.LoginCache
import com.dormevan.network.entity.base.BaseResponse
import com.dormevan.network.enums.CollectType
import com.dormevan.ui.R
import com.dormevan.ui.util.AnimatorHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * The view is its own click listener, registered in the constructor, so any tap on the layout
 * reaches onClick.
 */
class CollectionView : ConstraintLayout, View.OnClickListener {

    /**
     * Both drawables come from XML attributes and stay null when the attribute is absent, which
     * leaves the icon empty.
     */
    private var defaultIcon: Drawable? = null
    private var activeIcon: Drawable? = null

    private var collected: Boolean = false
    private var targetId: String? = null
    private var collectType = CollectType.ALBUM
    /**
     * Stored by bind and shown once; later counts are read back from the text view, not from this
     * field.
     */
    private var count = 0

    private var listener: OnCollectionChangedListener? = null

    /**
     * Holds the in-flight request's subscription, added by the observers' onSubscribe.
     */
    private val disposables = CompositeDisposable()

    /**
     * Attributes are read before inflation so that defaultIcon is already set when the initial
     * image is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
        val layout = LayoutInflater.from(context).inflate(R.layout.view_collection, this, true)
        layout.findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(defaultIcon)
        setOnClickListener(this)
    }

    /**
     * Rollback path for failed requests: flips collected and the icon back and shows the server
     * message, or a fixed fallback text when errorMsg is null.
     */
    private fun toggleState(errorMsg: String?) {
        collected = !collected
        findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(if (collected) activeIcon else defaultIcon)
        val msg = errorMsg ?: "操作异常，请稍后重试。"
        ToastUtils.show(context.applicationContext, msg)
    }

    private fun collect() {
        // Disposing the previous request first keeps a late reply to an earlier tap from flipping
        // back a newer state.
        disposables.clear()
        // The observer gets the application context rather than the view's own context.
        val context = context.applicationContext
        ApiRepository.addCollect(context, targetId, collectType)
            .subscribe(CollectObserver(context, this))
    }

    private fun uncollect() {
        disposables.clear()
        val context = context.applicationContext
        ApiRepository.deleteCollect(context, targetId, collectType)
            .subscribe(UncollectObserver(context, this))
    }

    private fun readAttributes(ctx: Context, attrs: AttributeSet?) {
        val array = ctx.obtainStyledAttributes(attrs, R.styleable.CollectionView)
        defaultIcon = array.getDrawable(R.styleable.CollectionView_collection_view_default_icon)
        activeIcon = array.getDrawable(R.styleable.CollectionView_collection_view_active_icon)
        // The TypedArray must be recycled once both drawables are read.
        array.recycle()
    }

    /**
     * The count is derived from the current text, with 0 when it does not parse. For example, "12"
     * becomes 13 when collecting and 11 when uncollecting; empty text gives 1 or -1.
     */
    private fun applyState(isCollected: Boolean, needAnimation: Boolean) {
        collected = isCollected
        val tvCount = findViewById<AppCompatTextView>(R.id.tv_count)
        var num = TextHelper.instance.parseInt(tvCount?.text?.toString(), 0)
        num = if (isCollected) ++num else --num
        findViewById<TextView>(R.id.tv_count)?.text = "$num"
        findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(if (isCollected) activeIcon else defaultIcon)
        // Fades the icon in while scaling it 0.5 to 1.5 and back to 1; the second scale pair
        // differs only by its last argument, 100 instead of 0.
        if (needAnimation) {
            val set = AnimatorSet()
            val iconView = findViewById(R.id.iv_icon) as AppCompatImageView
            set.play(AnimatorHelper.alphaAnimator(iconView, 0f, 1f, 100, 0))
                .with(AnimatorHelper.floatAnimator(iconView, "scaleX", 0.5f, 1.5f, 100, 0))
                .with(AnimatorHelper.floatAnimator(iconView, "scaleY", 0.5f, 1.5f, 100, 0))
                .with(AnimatorHelper.floatAnimator(iconView, "scaleX", 1.5f, 1f, 100, 100))
                .with(AnimatorHelper.floatAnimator(iconView, "scaleY", 1.5f, 1f, 100, 100))
            set.start()
            set.addListener(AnimatorEndListener())
        }

        // The request is sent after the UI has already changed, so the screen shows the expected
        // result before the server answers.
        if (collected) {
            collect()
        } else {
            uncollect()
        }
    }

    /**
     * Visitors are sent to login through the event bus and the state stays as it is.
     */
    override fun onClick(v: View?) {
        val context = context.applicationContext
        if (LoginCache.getInstance(context).isVisitor) {
            EventBus.getDefault().post(ToLoginEvent())
            return
        }

        applyState(!collected, true)
        // The listener hears the new state right away, before the server has replied.
        listener?.onCollectionChanged(collected)
    }

    /**
     * Cancelling here keeps a late reply from calling toggleState on a detached view.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun setOnCollectionChangedListener(listener: OnCollectionChangedListener?) {
        this.listener = listener
    }

    /**
     * Call before the user can tap, since targetId and collectType are sent with each request.
     */
    fun bind(collected: Boolean, targetId: String?, collectType: CollectType, count: Int) {
        this.collected = collected
        this.targetId = targetId
        this.collectType = collectType
        this.count = count
        findViewById<TextView>(R.id.tv_count)?.text = "$count"
        findViewById<AppCompatImageView>(R.id.iv_icon)?.setImageDrawable(if (collected) activeIcon else defaultIcon)
    }

    interface OnCollectionChangedListener {
        fun onCollectionChanged(isCollected: Boolean)
    }

    private class AnimatorEndListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            super.onAnimationEnd(animation)
        }
    }

    /**
     * A successful response changes nothing; an unsuccessful one rolls back with the server's
     * message, and an error rolls back with the default text.
     */
    private class CollectObserver(context: Context, private val view: CollectionView) :
        BaseObserver<BaseResponse<Any>>(context) {
        override fun onFailure(throwable: Throwable) {
            throwable.printStackTrace()
            view.toggleState(null)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (!response.isSuccess) {
                view.toggleState(response.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            view.disposables.add(d)
        }
    }

    /**
     * Mirrors CollectObserver for deleteCollect, including registering its subscription so clear()
     * can cancel it.
     */
    private class UncollectObserver(context: Context, private val view: CollectionView) :
        BaseObserver<BaseResponse<Any>>(context) {
        override fun onFailure(throwable: Throwable) {
            throwable.printStackTrace()
            view.toggleState(null)
        }

        override fun onData(response: BaseResponse<Any>) {
            if (!response.isSuccess) {
                view.toggleState(response.message)
            }
        }

        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            view.disposables.add(d)
        }
    }
}
