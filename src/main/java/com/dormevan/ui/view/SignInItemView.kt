/*
 * A day cell for a sign-in reward list, showing a day label, an award image and an award
 * description. Initial values can come from XML attributes, which are applied after inflation.
 * setSignInEntity later overwrites all three from a SignInEntity and makes the inner container
 * visible. The private setters are used only by setSignInEntity.
 */
package com.dormevan.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dormevan.common.util.TextHelper
import com.dormevan.network.entity.SignInEntity
import com.dormevan.ui.R

class SignInItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private var day: String? = null
    private var awardImg: Drawable? = null
    private var awardDes: String? = null

    init {
        readAttributes(context, attrs)
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_sign_in_item, this, true)
        // The day and description are set only when given in XML, so unset attributes keep the
        // layout's text.
        day?.let { rootView.findViewById<AppCompatTextView>(R.id.tv_day).text = it }
        awardImg?.let { rootView.findViewById<AppCompatImageView>(R.id.iv_award_img)?.setImageDrawable(it) }
        awardDes?.let { rootView.findViewById<AppCompatTextView>(R.id.tv_award_des)?.text = it }
    }


    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let { ctx ->
            val typeArray = ctx.obtainStyledAttributes(attrs, R.styleable.SignInItemView)
            typeArray?.let { ta ->
                day = ta.getString(R.styleable.SignInItemView_sign_in_item_view_day)
                awardImg = ta.getDrawable(R.styleable.SignInItemView_sign_in_item_view_award_img)
                awardDes = ta.getString(R.styleable.SignInItemView_sign_in_item_view_award_des)
                ta.recycle()
            }
        }
    }

    private fun setTitle(title:String?){
        findViewById<AppCompatTextView>(R.id.tv_day).text = title
    }

    private fun setAwardImg(resId: Int){
        findViewById<AppCompatImageView>(R.id.iv_award_img)?.setImageResource(resId)
    }

    private fun setAwardDes(awardDes:String?){
        findViewById<AppCompatTextView>(R.id.tv_award_des)?.text = awardDes
    }

    fun setSignInEntity(signInEntity: SignInEntity?){
        // A null entity leaves the cell unchanged, including the container's visibility.
        if(null == signInEntity) return
        val clRootView = findViewById<ConstraintLayout>(R.id.cl)
        clRootView?.visibility = View.VISIBLE
        // The day passes through TextHelper.formatDay and into the "第%s天" (day N) pattern.
        val title = String.format("第%s天", TextHelper.formatDay(signInEntity.day))
        setTitle(title)
        // Surprise-gift entries show the gift icon and the fixed label "惊喜礼物" (surprise gift).
        // Other entries show the coin icon and the amount, so a coin value of 20 gives "20金币" (20
        // coins).
        val awardDes = if (signInEntity.isSurpriseGift){
            setAwardImg(R.mipmap.icon_award_gift)
            "惊喜礼物"
        } else {
            setAwardImg(R.mipmap.icon_award_coin)
            String.format("%s金币", signInEntity.coin)
        }
        setAwardDes(awardDes)
    }

}
