/*
 * Shows a seven-slot sign-in panel from a SignInInfo and reports taps through a SignInListener.
 * setSignInData stores the data and fills the tip, the slots and the button. toggleSigned edits
 * that stored object after an attempt and redraws through setSignInData. A button tap swaps the
 * button for the loading view until the next setSignInData call, and showError hides the content
 * and offers a retry.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.util.TextHelper
import com.dormevan.network.entity.SignInInfo
import com.dormevan.ui.R

class SignInView : ConstraintLayout {

    /**
     * This holds the last value given to setSignInData, possibly null. toggleSigned mutates this
     * same object, so the caller's reference sees the change.
     */
    private var signInInfo: SignInInfo? = null

    private var listener: SignInListener? = null

    /**
     * Each lookup runs on first use, after the constructor has inflated the layout. The nullable
     * type turns later calls into no-ops if an id is missing.
     */
    private val tv_tip by lazy { findViewById<AppCompatTextView?>(R.id.tv_tip) }
    private val tv_tip_2 by lazy { findViewById<AppCompatTextView?>(R.id.tv_tip_2) }
    private val cl_item by lazy { findViewById<ConstraintLayout?>(R.id.cl_item) }
    private val cl_2 by lazy { findViewById<ConstraintLayout?>(R.id.cl_2) }
    private val tv_error_tip by lazy { findViewById<AppCompatTextView?>(R.id.tv_error_tip) }
    private val cl_item_1 by lazy { findViewById<SignInItemView?>(R.id.cl_item_1) }
    private val cl_item_2 by lazy { findViewById<SignInItemView?>(R.id.cl_item_2) }
    private val cl_item_3 by lazy { findViewById<SignInItemView?>(R.id.cl_item_3) }
    private val cl_item_4 by lazy { findViewById<SignInItemView?>(R.id.cl_item_4) }
    private val cl_item_5 by lazy { findViewById<SignInItemView?>(R.id.cl_item_5) }
    private val cl_item_6 by lazy { findViewById<SignInItemView?>(R.id.cl_item_6) }
    private val cl_item_7 by lazy { findViewById<SignInItemView?>(R.id.cl_item_7) }
    private val loading by lazy { findViewById<LoadingView?>(R.id.loading) }
    private val btn_sign_in by lazy { findViewById<AppCompatButton?>(R.id.btn_sign_in) }

    interface SignInListener {
        fun onSignIn(view: SignInView, signInInfo: SignInInfo?)
        fun onRetry()
    }

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this view,
     * which the lazy lookups rely on.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_sign_in, this, true)
    }

    // msg is accepted but not displayed; the error view only offers a retry
    fun showError(msg: String? = null) {
        tv_tip?.visibility = View.INVISIBLE
        tv_tip_2?.visibility = View.INVISIBLE
        cl_item?.visibility = View.INVISIBLE
        cl_2?.visibility = View.INVISIBLE
        tv_error_tip?.visibility = View.VISIBLE
        // The retry does not bring the content back; only setSignInData does that.
        tv_error_tip?.setOnClickListener {
            this@SignInView.listener?.onRetry()
        }
    }

    fun toggleSigned(success: Boolean) {
        signInInfo ?: return

        when (success) {
            true -> {
                signInInfo?.isSigned = "1"
                // A success adds one day: for example "3" parses to 3, becomes 4 and is stored as
                // "4".
                signInInfo?.signedDays = TextHelper.parseInt(signInInfo?.signedDays).inc().toString()
            }

            // A failure clears only the flag and keeps the day count.
            false -> signInInfo?.isSigned = "0"
        }

        // Redrawing also hides the loading view and shows the button again after a tap.
        setSignInData(signInInfo)
    }


    fun setOnSignInClickListener(listener: SignInListener) {
        this@SignInView.listener = listener
    }

    fun setSignInData(signInInfo: SignInInfo?) {
        this@SignInView.signInInfo = signInInfo
        // The null is still stored, so toggleSigned then does nothing, while the views keep what
        // they showed.
        if (signInInfo == null) return

        tv_error_tip?.visibility = View.INVISIBLE

        // An empty tip leaves tv_tip's visibility unchanged.
        if (!signInInfo.tip.isNullOrEmpty()) {
            tv_tip?.visibility = View.VISIBLE
            tv_tip?.text = signInInfo.tip
        }

        cl_item?.visibility = View.VISIBLE
        // Positions 0 to 6 map onto the seven slots. Entries past the seventh are ignored, and a
        // shorter list leaves the remaining slots as they were.
        signInInfo.signInList?.forEachIndexed { index, entity ->
            when (index) {
                0 -> cl_item_1?.setSignInEntity(entity)
                1 -> cl_item_2?.setSignInEntity(entity)
                2 -> cl_item_3?.setSignInEntity(entity)
                3 -> cl_item_4?.setSignInEntity(entity)
                4 -> cl_item_5?.setSignInEntity(entity)
                5 -> cl_item_6?.setSignInEntity(entity)
                6 -> cl_item_7?.setSignInEntity(entity)
            }
        }

        tv_tip_2?.visibility = View.VISIBLE
        cl_2?.visibility = View.VISIBLE

        loading?.visibility = View.GONE
        btn_sign_in?.visibility = View.VISIBLE

        // The label shows the parsed signedDays, and the button is disabled, so this branch needs
        // no click listener.
        if (signInInfo.isSignedToday) {
            btn_sign_in?.text = "已连续签到%s天".format(TextHelper.parseInt(signInInfo.signedDays))
            btn_sign_in?.setBackgroundResource(R.drawable.shape_f185ee_b16df7)
            btn_sign_in?.isEnabled = false
        } else {
            btn_sign_in?.text = "签到"
            btn_sign_in?.setBackgroundResource(R.drawable.selector_g_fc43d7_7301ff_p_d8d8d8)
            btn_sign_in?.isEnabled = true
            // The button is hidden before the listener is called, which blocks repeat taps. The
            // listener gets the info captured from this call.
            btn_sign_in?.setOnClickListener {
                btn_sign_in?.visibility = View.GONE
                loading?.visibility = View.VISIBLE
                this@SignInView.listener?.onSignIn(this, signInInfo)
            }
        }
    }
}
