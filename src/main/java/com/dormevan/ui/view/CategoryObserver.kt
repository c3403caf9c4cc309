/*
 * Handles the category-list response for a CategoryView: a successful response with content is
 * stored on the view and its list goes to the view's adapter, while unsuccessful or empty
 * responses change nothing and failures are only printed.
 */
package com.dormevan.ui.view

import android.content.Context
import com.dormevan.network.BaseObserver
import com.dormevan.network.entity.CategoryListEntity
import com.dormevan.network.entity.base.BaseResponse
import io.reactivex.disposables.Disposable

class CategoryObserver constructor(
    private val categoryView: CategoryView,
    context: Context
) : BaseObserver<BaseResponse<CategoryListEntity>>(context) {

    override fun onFailure(e: Throwable) {
        e.printStackTrace()
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Putting the subscription in the view's container lets the view cancel it when it
        // reloads, detaches or its host is destroyed.
        categoryView.disposables.add(d)
    }

    override fun onData(t: BaseResponse<CategoryListEntity>) {
        if (t.isSuccess) {
            val content = t.content
            if (content != null) {
                categoryView.categoryList = content
                content.list?.size
                categoryView.adapter.setNewData(
                    content.list
                )
            }
        }
    }
}
