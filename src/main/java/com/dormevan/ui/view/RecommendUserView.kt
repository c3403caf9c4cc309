/*
 * Shows a card of recommended users, at most three at a time in a three-column grid, each with a
 * follow button. The adapter keeps the whole list but reports at most three items, so tapping the
 * title rotates the list to bring the next three forward. A follow tap marks the user as following
 * and tells the OnFollowListener, and updateFollowing later removes the user or resets the button.
 * The card hides itself when the list is empty.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.network.entity.RecommendUserInfo
import com.dormevan.ui.R

class RecommendUserView : ConstraintLayout, BaseQuickAdapter.OnItemChildClickListener {
    private val adapter = RecommendUserAdapter()
    private var onFollowListener: OnFollowListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_recommend_user, this, true)?.apply {
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.setHasFixedSize(true)
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.layoutManager =
                    GridLayoutManager(context, 3)
            findViewById<GlideRecyclerView>(R.id.recycler_view)?.adapter = adapter

            findViewById<TitleView>(R.id.title_view)?.setOnClickListener { onTitleClicked() }
        }

        adapter.setOnItemChildClickListener(this)
    }

    private fun onTitleClicked() {
        reorderUsers()
    }

    /**
     * Moves the first three users behind the rest: A B C D E F G becomes D E F G A B C, which
     * shows D E F. The sublists are views into the adapter's list, so they are copied into a new
     * list before that list is replaced; with three users or fewer the list is only rebound.
     */
    private fun reorderUsers() {
        onFollowListener?.onTitleClicked()
        val users = adapter.data
        if (users.size <= 3) {
            adapter.setNewData(users)
        } else {
            // 将前3个用户移到列表末尾
            val front = users.subList(0, 3)
            val rear = users.subList(3, users.size)
            val newUsers = ArrayList<RecommendUserInfo>()
            newUsers.addAll(rear)
            newUsers.addAll(front)
            adapter.setNewData(newUsers)
        }
    }

    /**
     * forEachIndexed does not stop early, so with duplicate uids the last match is used; an
     * unknown uid changes nothing.
     */
    fun updateFollowing(recommendUserInfo: RecommendUserInfo, isCancelFollow: Boolean) {
        var pos = -1
        adapter.data.forEachIndexed { index: Int, userInfo: RecommendUserInfo ->
            if (recommendUserInfo.uid == userInfo.uid) {
                pos = index
            }
        }
        if (-1 == pos) {
            return
        }
        adapter.data.let {
            if (isCancelFollow) {
                // 取消关注即移除该用户
                it.removeAt(pos)
                // Only the first three rows are shown, so removing a later user needs no
                // notification. Removing a shown user pulls the fourth user into the third slot,
                // which is why an insert at 2 is sent when three or more remain: with A B C D,
                // removing B shows A C D.
                if (pos < 3) {
                    adapter.notifyItemRemoved(pos)
                    if (it.size >= 3) {
                        adapter.notifyItemInserted(2)
                    }
                }
                if (adapter.data.isNullOrEmpty()) {
                    // 推荐用户为空，将会隐藏该控件
                    findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = View.GONE
                }
            } else {
                // Resets the user to not following, which makes convert show the follow button
                // again instead of the loading view.
                it.getOrNull(pos)?.isFollowing = false
                adapter.notifyItemChanged(pos)
            }
        }
    }

    /**
     * Setting isFollowing to true makes the rebound row swap the button for the loading view until
     * updateFollowing changes it.
     */
    override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // 将用户变为已关注状态
        if (view != null) {
            if (view.id == R.id.ib_add_follow) {
                adapter.getItem(position)?.let {
                    it.isFollowing = true
                    adapter.notifyItemChanged(position)
                    onFollowListener?.onFollowClicked(position, it)
                }
            }
        }
    }

    fun setOnFollowListener(listener: OnFollowListener?) {
        onFollowListener = listener
    }

    fun setRecommendUserList(recommendUserList: ArrayList<RecommendUserInfo>?) {
        // A null or empty list hides the card and leaves the adapter's previous data in place.
        if (recommendUserList.isNullOrEmpty()) {
            findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.constraint_layout)?.visibility = View.VISIBLE
            adapter.setNewData(recommendUserList)
        }
    }

    inner class RecommendUserAdapter :
            BaseQuickAdapter<RecommendUserInfo, BaseViewHolder>(R.layout.item_recommenduser_user_list, null) {

        init {
            // With isFirstOnly(false), the fade-in plays each time a row is bound, not only when
            // the row first appears.
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            isFirstOnly(false)
        }

        override fun getItemCount(): Int {
            val count = super.getItemCount()
            // Caps the rows at three: 7 users report 3, and 2 users report 2.
            return if (3 < count) 3 else count
        }

        override fun convert(helper: BaseViewHolder, item: RecommendUserInfo?) {
            helper.getView<AvatarView>(R.id.avatar_view)?.loadAvatar(item?.avatar)
            helper.getView<AppCompatTextView>(R.id.tv_nickname)?.text = item?.nickname
            // A null item also falls into the else branch and shows the loading view.
            if (item?.isFollowing == false) {
                helper.getView<AppCompatImageButton>(R.id.ib_add_follow)?.visibility = View.VISIBLE
                helper.getView<LoadingView>(R.id.loading_view)?.visibility = View.GONE
                helper.addOnClickListener(R.id.ib_add_follow) // 关注按钮响应子控件点击
            } else {
                helper.getView<AppCompatImageButton>(R.id.ib_add_follow)?.visibility = View.GONE
                helper.getView<LoadingView>(R.id.loading_view)?.visibility = View.VISIBLE
            }
        }
    }

    interface OnFollowListener {
        // 点击切换推荐用户顺序
        fun onTitleClicked()

        // 关注用户
        fun onFollowClicked(position: Int, info: RecommendUserInfo)
    }
}
