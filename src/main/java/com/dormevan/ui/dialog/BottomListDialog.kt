/*
 * Shows a bottom sheet with a vertical list of strings and a cancel button, and reports the tapped
 * row's position to a listener. The dialog keeps a reference to its Builder rather than copying
 * from it, so it reads the items and listener from the builder at the time they are used. Items go
 * into the adapter when the window attaches and are cleared when it detaches, so the list holds
 * data only while the dialog is shown.
 */
package com.dormevan.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dormevan.ui.R
import com.dormevan.ui.view.GlideRecyclerView

class BottomListDialog(private val builder: Builder) :
    BottomDialog(builder.context2),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Declared above the init block, so it already exists when init attaches it to the recycler
     * view, because Kotlin runs initializers in declaration order.
     */
    private val adapter: ListAdapter = ListAdapter()

    init {

        findViewById<GlideRecyclerView>(R.id.recycler_view)?.apply {

            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@BottomListDialog.context.applicationContext)

            val dividerItemDecoration = DividerItemDecoration(builder.context2, DividerItemDecoration.VERTICAL)
            // The !! makes construction throw if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(builder.context2, R.drawable.custom_divider)!!)
            addItemDecoration(dividerItemDecoration)

            adapter = this@BottomListDialog.adapter

        }
        adapter.setOnItemClickListener(this)

        findViewById<AppCompatButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }

    }

    override fun createContentView(context: Context): View {
        return View.inflate(getContext().applicationContext, R.layout.dialog_bottom_list, null)
    }

    /**
     * Only the row position is passed on; a listener that needs the text can index the builder's
     * items with it.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        builder.listener?.onItemClick(this, position)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloads the builder's current list on every attach, so a dialog shown again reflects any
        // setItems call made in between.
        adapter.setNewData(builder.items)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the list reference on detach; the next attach loads it again.
        adapter.setNewData(null)
    }

    class Builder(val context2: Context) {

        var listener: ItemClickListener? = null
            private set
        var items: ArrayList<String> = ArrayList()
            private set

        fun setListener(listener: ItemClickListener): Builder {
            this.listener = listener
            return this
        }

        fun setItems(items: ArrayList<String>): Builder {
            this.items = items
            return this
        }

        fun build(): BottomListDialog {
            return BottomListDialog(this)
        }


    }

    interface ItemClickListener {

        fun onItemClick(dialog: BottomListDialog, position: Int)
    }

    class ListAdapter : BaseQuickAdapter<String, BaseViewHolder> (
        R.layout.item_dialog_bottom_list, null){

        /**
         * Binds one string to the row's title view; a null item leaves the title empty.
         */
        override fun convert(helper: BaseViewHolder?, item: String?) {
            helper?.getView<TextView>(R.id.tv_item_title)?.text = item
        }

    }

}
