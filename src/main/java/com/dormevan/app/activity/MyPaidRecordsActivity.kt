/*
 * Shows a second tabbed pager screen, built like MyPaidActivity but with a MemberSquareTabAdapter:
 * initContent inflates the records layout, registers the tab layout and toolbar as lifecycle
 * observers, makes the back button finish the activity and binds the tabs to the pager. The
 * adapter is attached in onPostCreate, and this toolbar has no right-text action.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dormevan.app.R
import com.dormevan.app.adapter.MemberSquareTabAdapter
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanTabLayout

/**
 * 记录
 */
class MyPaidRecordsActivity : BaseActivity() {

    /**
     * Assigned in onPostCreate; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var mMyPaidRecordsPagerAdapter: MemberSquareTabAdapter

    override fun requiresLogin(): Boolean {

        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_my_paid_records)
        lifecycle.addObserver(findViewById<DormeVanTabLayout>(R.id.tab_layout))
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        findViewById<DormeVanTabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mMyPaidRecordsPagerAdapter = MemberSquareTabAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager)?.adapter = mMyPaidRecordsPagerAdapter
    }

    companion object {
        fun launch(activity: Activity) {
            // Starts it with a plain intent carrying no extras.
            activity.startActivity(Intent(activity,MyPaidRecordsActivity::class.java))
        }
    }
}
