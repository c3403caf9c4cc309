/*
 * Shows a tabbed pager screen: initContent inflates the layout, registers the tab layout and
 * toolbar as lifecycle observers, wires the toolbar's back and right-text actions and binds the
 * tabs to the pager. The pager's MemberSquareAdapter is created and attached only later, in
 * onPostCreate, using the activity's supportFragmentManager.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.dormevan.app.R
import com.dormevan.app.adapter.MemberSquareAdapter
import com.dormevan.ui.view.TextViewToolBar
import com.dormevan.ui.view.DormeVanTabLayout

class MyPaidActivity : BaseActivity() {

    /**
     * Set in onPostCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mMyPaidPagerAdapter: MemberSquareAdapter

    override fun requiresLogin(): Boolean {
        return true
    }

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_my_paid)
        setNavigationBarColor2(0xffffffff.toInt())
        lifecycle.addObserver(findViewById<DormeVanTabLayout>(R.id.tab_layout))
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnRightTextClickListener {
            // The right toolbar text opens the records screen on top of this one.
            MyPaidRecordsActivity.launch(this@MyPaidActivity)
        }
        findViewById<DormeVanTabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mMyPaidPagerAdapter = MemberSquareAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.view_pager)?.adapter = mMyPaidPagerAdapter
    }

    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MyPaidActivity::class.java))
        }
    }
}
