package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bjgroup.meizuji.R
import com.dormevan.app.adapter.HomeSquareAdapter
import kotlinx.android.synthetic.main.activity_my_collections.*

class MyCollectionsActivity : BaseActivity() {

    // The activity requires a logged-in user.
    override fun requiresLogin(): Boolean = true

    override fun onCreated(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_my_collections)

        setNavigationBarColor2(Color.WHITE)

        // Both views are lifecycle observers, so they follow this activity's lifecycle.
        lifecycle.addObserver(tab_layout)
        lifecycle.addObserver(text_view_tool_bar)

        text_view_tool_bar?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        text_view_tool_bar?.setOnRightButtonClickListener {
            // The right button passes the pager's current item to refresh; it can be null when
            // there is no pager.
            mMyCollectionsPagerAdapter.refresh(view_pager?.currentItem)
        }
        tab_layout?.setupWithViewPager(view_pager)
    }

    // The adapter is built here, after onCreated, so a right-button tap before onPostCreate would
    // reach an uninitialised lateinit.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mMyCollectionsPagerAdapter = HomeSquareAdapter(supportFragmentManager)
        view_pager?.adapter = mMyCollectionsPagerAdapter
    }

    private lateinit var mMyCollectionsPagerAdapter: HomeSquareAdapter

    fun getToolBar(): View = text_view_tool_bar

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyCollectionsActivity::class.java))
        }
    }
}
