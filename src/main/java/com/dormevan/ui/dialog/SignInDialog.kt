/*
 * DialogFragment hosting a SignInView in a centered, full-width window with a transparent
 * background that outside touches do not dismiss. onViewCreated wires the close button to dismiss,
 * hands the stored listener to the SignInView when one is set, and then passes the stored
 * SignInInfo, which may be null, to setSignInData. Both values are kept only in private fields
 * that start as null.
 */
package com.dormevan.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.DialogFragment
import com.dormevan.network.entity.SignInInfo
import com.dormevan.ui.R
import com.dormevan.ui.view.SignInView

class SignInDialog : DialogFragment() {
    private var signInInfo:SignInInfo? = null
    private var signInListener: SignInView.SignInListener? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_sign_in, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {

                // Attributes are changed in place and then assigned back so the window applies the
                // new gravity and size.
                attributes.apply {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                attributes = attributes
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // This affects only touches outside the window.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageButton>(R.id.btn_close)?.setOnClickListener {
            dismiss()
        }
        // A null listener skips the call entirely.
        signInListener?.let {
            requireView().findViewById<SignInView>(R.id.sign_in_view)?.setOnSignInClickListener(it)
        }
        // Called even when signInInfo is null, so SignInView receives null in that case.
        requireView().findViewById<SignInView>(R.id.sign_in_view)?.setSignInData(signInInfo)

    }


    companion object {
        private val TAG = SignInDialog::class.java.simpleName

    }
}
