/*
 * DialogFragment that shows a single text in a custom font inside a centered, full-width window
 * with a transparent background, closed through its close button. The builder passes a
 * FragmentManager and the text to the constructor, and showDialog shows the fragment through that
 * manager under the class's simple name as tag. The text lives only in a constructor field and is
 * written to the view in onViewCreated.
 */
package com.dormevan.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dormevan.ui.R

class ReceiveAssignmentCoinsDialog(
    private var fragmentManager: FragmentManager? = null,
    private var title: String? = null
) : DialogFragment() {
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_receive_assignment_coins, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  @SuppressLint("UseCompatLoadingForDrawables")
  override fun onStart() {
    super.onStart()
    // Attributes are edited in place and then assigned back, because the window applies layout
    // changes when its attributes are set.
    dialog?.apply {
      window?.apply {

        attributes.apply {
          gravity = Gravity.CENTER
          width = WindowManager.LayoutParams.MATCH_PARENT
          height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        attributes = attributes
        // Removes the default window background so only the inflated layout draws.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
    }
    // This affects only touches outside the window.
    dialog?.setCanceledOnTouchOutside(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<AppCompatTextView>(R.id.tv_coin)?.apply {
        // The font is loaded from the app's assets each time the view is created.
        typeface = Typeface.createFromAsset(this@ReceiveAssignmentCoinsDialog.context?.assets, "font/Impact.ttf")

    }
    // The title value is written into tv_coin.
    requireView().findViewById<AppCompatTextView>(R.id.tv_coin)?.text = title
    requireView().findViewById<AppCompatImageButton>(R.id.ib_close)?.setOnClickListener {
      dismiss()
    }
  }

  fun showDialog() {
    // Does nothing when no manager was supplied.
    fragmentManager?.let { show(it, TAG) }
  }

  class ReceiveAssignmentCoinsDialogBuilder(private val fragmentManager: FragmentManager) {
    private var title: String? = null
    fun setTitle(title: String?) = apply { this.title = title }
    fun build(): ReceiveAssignmentCoinsDialog {
      return ReceiveAssignmentCoinsDialog(fragmentManager, title)
    }
  }

  companion object {
    private val TAG = ReceiveAssignmentCoinsDialog::class.java.simpleName
  }
}
