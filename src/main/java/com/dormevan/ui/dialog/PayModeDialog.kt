/*
 * Bottom sheet where the user picks a free or a paid mode, enters a price and, when enabled, a
 * free-item count, then receives the choice through PayModeCallback. The builder gathers settings
 * for the constructor, whose init wires the click listeners and seeds the views.
 * showWithPaymentMode loads an existing PaymentModeInfo into the radio buttons and price field
 * before showing. onClick then edits that same stored object as the radios change, slides the paid
 * panel in or out, and on save checks price and count before calling back and dismissing.
 */
package com.dormevan.ui.dialog

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dormevan.common.ToastUtils
import com.dormevan.ui.R
import com.dormevan.ui.bean.PaymentModeInfo
import com.dormevan.ui.util.AnimatorHelper
import com.dormevan.ui.view.CounterView
import com.dormevan.ui.view.PriceEditText

/**
 * minFreeCount is both the counter's starting value and the lowest count save accepts;
 * showFreeCount decides whether the count group is shown and whether a count is sent at all.
 */
class PayModeDialog(
    context: Context,
    private val showFreeCount: Boolean,
    private val minFreeCount: Int,
    private val maxCount: Int,
    private val price: String?,
    private val callback: PayModeCallback?
) : BottomDialog(context, R.style.BottomDialog), View.OnClickListener {
    /**
     * Working state edited by onClick; refreshPayMode replaces it with the caller's object, so
     * later edits land on that same instance.
     */
    private var paymentModeInfo: PaymentModeInfo = PaymentModeInfo()

    init {
        findViewById<RadioButton>(R.id.rb_free)?.setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_pay)?.setOnClickListener(this)
        // Free starts checked; cl_pay is not hidden here, so its starting visibility comes from
        // the layout.
        findViewById<RadioButton>(R.id.rb_free)?.isChecked = true
        findViewById<AppCompatTextView>(R.id.tv_save)?.setOnClickListener(this)
        if (this.price != null) {
            findViewById<PriceEditText>(R.id.et_price)?.setText(this.price)
        }
        findViewById<CounterView>(R.id.counter_view)?.setMaxCount(maxCount)
        findViewById<Group>(R.id.group_free_count)?.visibility = if (showFreeCount) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The counter starts at the minimum that saving accepts, e.g. minFreeCount 3 shows 3.
        findViewById<CounterView>(R.id.counter_view)?.setCount(minFreeCount)
    }

    /**
     * In PaymentModeInfo, isEnabled true marks the free mode and false the paid one, matching
     * onClick. Only the checked states are set here, without going through onClick, so cl_pay is
     * neither animated nor made visible; a null modeName leaves the price field as it was.
     */
    private fun refreshPayMode(paymentModeInfo: PaymentModeInfo) {
        this.paymentModeInfo = paymentModeInfo
        if (!paymentModeInfo.isEnabled) {
            findViewById<RadioButton>(R.id.rb_free).isChecked = false
            findViewById<RadioButton>(R.id.rb_pay).isChecked = true
        } else {
            findViewById<RadioButton>(R.id.rb_free).isChecked = true
            findViewById<RadioButton>(R.id.rb_pay).isChecked = false
        }
        val modeName = paymentModeInfo.modeName
        modeName?.let {
            findViewById<PriceEditText>(R.id.et_price)?.setText(it)
        }

    }

    /**
     * Inflates with the application context and no parent, ignoring the context argument; the ids
     * looked up elsewhere in this class come from this layout.
     */
    override fun createContentView(context: Context): View {
        return View.inflate(
            this.context.applicationContext,
            R.layout.dialog_publish_set_pay_mode,
            null
        )
    }

    /**
     * Changes only the counter view; the maxCount passed to the constructor is not updated.
     */
    fun setMaxCount(maxCount: Int) {
        findViewById<CounterView>(R.id.counter_view)?.setMaxCount(maxCount)
    }

    /**
     * Loads the given state first so the radios and price already reflect it when the sheet
     * appears.
     */
    fun showWithPaymentMode(paymentModeInfo: PaymentModeInfo) {
        refreshPayMode(paymentModeInfo)
        super.show()
    }

    override fun onClick(view: View?) {
        // Each branch yields an animator, but the save and unknown-view branches return early, so
        // only the two radio clicks reach animator.start().
        var animator = if (view == findViewById<RadioButton>(R.id.rb_free)) {
            paymentModeInfo.isEnabled = true
            // Free mode carries no price or count.
            paymentModeInfo.modeName = null
            paymentModeInfo.modeId = null
            // onClick keeps the two buttons in step itself, so the paid one is cleared here.
            findViewById<RadioButton>(R.id.rb_pay).isChecked = false
            // slide the paid options out, then hide them
            AnimatorHelper.translationXAnimator(
                findViewById<ConstraintLayout>(R.id.cl_pay),
                0f,
                100,
                findViewById<ConstraintLayout>(R.id.cl_pay)?.measuredWidth?.toFloat() ?: 0f,
                0
            ).apply {
                // cl_pay is hidden only once the slide-out ends, so it stays visible while it
                // moves.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<ConstraintLayout>(R.id.cl_pay)?.visibility = View.INVISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        } else if (view == findViewById<RadioButton>(R.id.rb_pay)) {
            paymentModeInfo.isEnabled = false
            findViewById<RadioButton>(R.id.rb_free).isChecked = false
            // Made visible before sliding in, since the free branch leaves it INVISIBLE.
            findViewById<ConstraintLayout>(R.id.cl_pay)?.visibility = View.VISIBLE
            AnimatorHelper.translationXAnimator(
                findViewById<ConstraintLayout>(R.id.cl_pay),
                findViewById<ConstraintLayout>(R.id.cl_pay)?.measuredWidth?.toFloat() ?: 0f,
                100,
                0f,
                0
            )
        } else if (view == findViewById<AppCompatTextView>(R.id.tv_save)) {
            // Price is read as an Int, 0 when the field is missing.
            paymentModeInfo.modeName =
                (findViewById<PriceEditText>(R.id.et_price)?.getPriceToInt() ?: 0).toString()
            // Paid mode needs a positive price; e.g. 0 shows a toast, clears name and id, and
            // returns without dismissing.
            if (!paymentModeInfo.isEnabled) {
                val priceEditText = findViewById<PriceEditText>(R.id.et_price)?.getPriceToInt() ?: 0
                if (priceEditText <= 0) {
                    ToastUtils.show(context.applicationContext, "请设置金额")
                    paymentModeInfo.modeName = null
                    paymentModeInfo.modeId = null
                    return
                }
                paymentModeInfo.modeName = priceEditText.toString()
                // Without the count group modeId is null; otherwise the counter value becomes
                // modeId, e.g. minFreeCount 3 with count 2 is rejected and count 5 gives modeId 5.
                if (!showFreeCount) {
                    paymentModeInfo.modeId = null
                } else {
                    val currentCount = findViewById<CounterView>(R.id.counter_view)?.getCount() ?: 0
                    if (currentCount < minFreeCount) {
                        ToastUtils.show(context.applicationContext, "免费观看不能少于${minFreeCount}张哦～")
                        paymentModeInfo.modeId = null
                        return
                    }
                    paymentModeInfo.modeId = currentCount
                }
            } else {
                // Free mode clears both fields, undoing the price written above.
                paymentModeInfo.modeName = null
                paymentModeInfo.modeId = null
            }
            // The callback receives the same object this dialog keeps editing.
            callback?.onPaymentModeConfirmed(paymentModeInfo)
            dismiss()
            return
        } else {
            return
        }
        animator.start()
    }

    interface PayModeCallback {
        fun onPaymentModeConfirmed(paymentModeInfo: PaymentModeInfo)
    }

    /**
     * Collects settings for the constructor; no setter here changes maxCount, so built dialogs
     * pass 0 and the counter can be adjusted later through setMaxCount.
     */
    class PayModeDialogBuilder(private val context: Context) {
        private var showFreeCount: Boolean = true
        private var minFreeCount: Int = 0
        private var maxCount: Int = 0
        private var price: String? = null
        private var callback: PayModeCallback? = null
        fun build(): PayModeDialog {
            return PayModeDialog(
                context,
                showFreeCount,
                minFreeCount,
                maxCount,
                price,
                callback
            )
        }
        fun setShowFreeCount(showFreeCount: Boolean) = apply {
            this.showFreeCount = showFreeCount
        }

        fun setMinFreeCount(count: Int) = apply {
            this.minFreeCount = count
        }


        fun setCallback(callback: PayModeCallback?) = apply {
            this.callback = callback
        }

        fun setPrice(price: String) = apply {
            this.price = price
        }
    }
}
