/*
 * Bottom dialog with one text field and a send button, used either for a top-level comment or for
 * a reply to a user. showComment and showReply set the field's hint and text, record whether there
 * is a reply target, then show the dialog. The send button reads that target to choose which
 * listener callback to fire, then clears the field and dismisses.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.view.View
import com.dormevan.network.entity.ReplyUserEntity
import com.dormevan.ui.R
import com.dormevan.ui.view.GradientColorTextView
import com.dormevan.ui.view.DormeVanEditText

class  CommentDialog(context: Context, text: String?, private val listener: CommentListener?) : BottomDialog(context, R.style.CommentDialog) {

    /**
     * Null means a plain comment. showReply sets it and showComment resets it, so whichever show
     * method ran last decides the callback on send.
     */
    private var replyUser: ReplyUserEntity? = null

    init {

        // Making the field focusable and requesting focus puts the cursor in it when the dialog
        // opens.
        findViewById<DormeVanEditText>(R.id.et_comment)?.isFocusable = true
        findViewById<DormeVanEditText>(R.id.et_comment)?.isFocusableInTouchMode = true
        findViewById<DormeVanEditText>(R.id.et_comment)?.requestFocus()
        findViewById<DormeVanEditText>(R.id.et_comment)?.setText(text)
        findViewById<GradientColorTextView>(R.id.btn_send)?.setOnClickListener {

            // Sends a reply when a target was recorded, otherwise a comment. In both cases the
            // text passed is trimmed and may be empty.
            replyUser?.let { user ->
                listener?.onReply(user, getCommentText())
            } ?: run {
                listener?.onComment(getCommentText())
            }

            // Clears the field so the sent text is not carried into the next showing.
            findViewById<DormeVanEditText>(R.id.et_comment).setText(null)
            dismiss()

        }

    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_comment, null)
    }

    /**
     * 获取评论内容
     */
    fun getCommentText(): String {
        // Trims leading and trailing whitespace, so "  ok " is sent as "ok".
        return findViewById<DormeVanEditText>(R.id.et_comment).text.toString().trim()
    }

    /**
     * 回复评论
     */

    fun showReply(user: ReplyUserEntity?, text: String?) {

        this.replyUser = user

        findViewById<DormeVanEditText>(R.id.et_comment)?.apply {
            // With nickname "x" the hint reads "回复x："; a null user gives "回复null：".
            hint = "回复%s：".format(user?.nickname)
            setText(text)
            // Here text is the parameter, not the field's content. Non-empty text puts the cursor
            // at its end, for example at position 3 for "abc". Null or empty text leaves the
            // cursor where it is.
            text?.length?.let {
                if (it > 0) {
                    this.setSelection(it)
                }
            }
        }
        show()

    }

    /**
     * 评论
     */

    fun showComment(text: String?) {

        this.replyUser = null

        findViewById<DormeVanEditText>(R.id.et_comment)?.apply {
            hint = "评论..."
            setText(text)
            text?.length?.let {
                if (it > 0) {
                    this.setSelection(it)
                }
            }
        }
        show()
    }

    class Builder(private val context: Context) {


        private var listener: CommentListener? = null
        private var text: String? = null


        fun setListener(listener: CommentListener): Builder {
            this.listener = listener
            return this
        }

        fun setText2(value: String?): Builder {

            this.text = value

            return this
        }

        fun build(): CommentDialog {
            return CommentDialog(context, text, listener)
        }

    }

    interface CommentListener {

        fun onComment(text: String?)

        fun onReply(user: ReplyUserEntity, text: String?)

    }

}
