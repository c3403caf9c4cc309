/*
 * DialogFragment presenting a reward: optional title, shadow image, reward image, either a reward
 * amount or a day count, a description, and a confirm button that dismisses it. Values arrive
 * through the builder and constructor, are written to the saved-state Bundle in
 * onSaveInstanceState and read back in onCreate, so a recreated fragment fills the same views.
 * onViewCreated sets each view only for values that are present, while onStart sizes the window to
 * a centered full-width card with a transparent background that ignores outside touches.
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
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dormevan.ui.R

/**
 * Defaults on every parameter give the no-argument constructor the framework uses on recreation;
 * such instances take their values from the saved Bundle instead.
 */
class ReceiveRewardsDialog(
    private var fragmentManager: FragmentManager? = null,
    private var title: String? = null,
    @DrawableRes
    private var shadowResId: Int? = null,
    @DrawableRes private var rewardsImageResId: Int? = null,
    private var rewardsText: String? = null,
    private var dayText: String? = null,
    private var description: String? = null
) : DialogFragment() {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_receive_rewards, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring in onCreate happens before onCreateView and onViewCreated, so the views are
        // filled from the restored values.
        savedInstanceState?.let { state ->
            title = state.getString(KEY_TITLE)
            // containsKey separates an absent id from a stored one; getInt alone would return 0
            // for a missing key and that 0 would reach setImageResource.
            shadowResId = if (state.containsKey(KEY_SHADOW_RES_ID)) state.getInt(KEY_SHADOW_RES_ID) else null
            rewardsImageResId = if (state.containsKey(KEY_REWARDS_IMAGE_RES_ID)) state.getInt(KEY_REWARDS_IMAGE_RES_ID) else null
            rewardsText = state.getString(KEY_REWARDS_TEXT)
            dayText = state.getString(KEY_DAY_TEXT)
            description = state.getString(KEY_DESCRIPTION)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
        // Resource ids are written only when non-null, matching the containsKey checks on restore;
        // null strings are stored and come back as null.
        shadowResId?.let { outState.putInt(KEY_SHADOW_RES_ID, it) }
        rewardsImageResId?.let { outState.putInt(KEY_REWARDS_IMAGE_RES_ID, it) }
        outState.putString(KEY_REWARDS_TEXT, rewardsText)
        outState.putString(KEY_DAY_TEXT, dayText)
        outState.putString(KEY_DESCRIPTION, description)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.apply {

                attributes.apply {
                    gravity = Gravity.CENTER
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                // Assigning the edited attributes back makes the window apply them.
                attributes = attributes
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is shown as text in the view with id iv_top.
        title?.let {
            requireView().findViewById<AppCompatTextView>(R.id.iv_top)?.text = it
        }
        // INVISIBLE rather than GONE keeps the shadow's space in the layout.
        if (shadowResId == null) {
            requireView().findViewById<AppCompatImageView>(R.id.iv_shadow)?.visibility =
                View.INVISIBLE

        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_shadow)?.visibility =
                View.VISIBLE
            shadowResId?.let { resId ->
                requireView().findViewById<AppCompatImageView>(R.id.iv_shadow)
                    ?.setImageResource(resId)
            }
        }


        // A null reward image leaves whatever the layout declares.
        rewardsImageResId?.let { resId ->
            requireView().findViewById<AppCompatImageView>(R.id.iv_rewards_img)
                ?.setImageResource(resId)
        }
        // Showing reward text hides the day block; the dayText block below reverses that.
        rewardsText?.let {
            requireView().findViewById<AppCompatTextView>(R.id.iv_rewards_text)?.apply {
                typeface = Typeface.createFromAsset(this@ReceiveRewardsDialog.context?.assets, "font/Impact.ttf")

            }
            requireView().findViewById<AppCompatTextView>(R.id.iv_rewards_text)?.text = it
            requireView().findViewById<ConstraintLayout>(R.id.cl_day)?.visibility =
                View.INVISIBLE
        }
        // Runs after the reward-text block and hides the reward text, so the day wins when both
        // are set: rewardsText "100" with dayText "7" shows only "7" in tv_day. With neither set,
        // both views keep their layout visibility.
        dayText?.let {
            requireView().findViewById<ConstraintLayout>(R.id.cl_day)?.visibility =
                View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.iv_rewards_text)?.visibility =
                View.INVISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tv_day)?.apply {
                typeface = Typeface.createFromAsset(this@ReceiveRewardsDialog.context?.assets, "font/Impact.ttf")

            }

            requireView().findViewById<AppCompatTextView>(R.id.tv_day)?.text = it
        }
        description?.let {
            requireView().findViewById<AppCompatTextView>(R.id.tv_des)?.text = it
        }
        // Confirm only dismisses; no result is reported.
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Does nothing when fragmentManager is null, as it is on instances made through the
     * no-argument constructor.
     */
    fun showDialog() {
        fragmentManager?.let { show(it, TAG) }
    }

    /**
     * Holds values until build hands them all to the constructor in order; each setter returns the
     * builder for chaining.
     */
    class ReceiveRewardsDialogBuilder(private val fragmentManager: FragmentManager) {
        private var title: String? = null

        @DrawableRes
        private var shadowResId: Int? = null

        @DrawableRes
        private var rewardsImageResId: Int? = null
        private var rewardsText: String? = null
        private var dayText: String? = null
        private var description: String? = null
        fun setTitle(title: String?) = apply { this.title = title }
        fun setShadowResId(@DrawableRes shadowResId: Int?) = apply { this.shadowResId = shadowResId }
        fun setRewardsImageResId(@DrawableRes rewardsImageResId: Int?) =
            apply { this.rewardsImageResId = rewardsImageResId }

        fun setRewardsText(rewardsText: String?) = apply { this.rewardsText = rewardsText }
        fun setDayText(dayText: String?) = apply { this.dayText = dayText }
        fun setDescription(description: String?) = apply { this.description = description }
        fun build(): ReceiveRewardsDialog {
            return ReceiveRewardsDialog(
                fragmentManager,
                title,
                shadowResId,
                rewardsImageResId,
                rewardsText,
                dayText,
                description
            )
        }
    }

    /**
     * Bundle keys for saved state, plus the tag that identifies the fragment in the manager.
     */
    companion object {
        private val TAG = ReceiveRewardsDialog::class.java.simpleName
        private const val KEY_TITLE = "title"
        private const val KEY_SHADOW_RES_ID = "shadow_res_id"
        private const val KEY_REWARDS_IMAGE_RES_ID = "rewards_image_res_id"
        private const val KEY_REWARDS_TEXT = "rewards_text"
        private const val KEY_DAY_TEXT = "day_text"
        private const val KEY_DESCRIPTION = "description"
    }
}
