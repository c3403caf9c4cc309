/*
 * Opens a screen with the activity_join_us layout. requiresLogin() returns true to BaseActivity.
 * The toolbar is registered as a lifecycle observer, and its left button closes the screen.
 */
package com.dormevan.app.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dormevan.app.R
import com.dormevan.ui.view.TextViewToolBar

class JoinUsActivity : BaseActivity() {

   companion object {
       /**
        * Takes no extras, since initContent reads nothing from the intent.
        */
       fun start(activity: Activity) {
           activity.startActivity(Intent(activity, JoinUsActivity::class.java))
       }
   }

    override fun requiresLogin(): Boolean = true

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(com.bjgroup.meizuji.R.layout.activity_join_us)
        lifecycle.addObserver(findViewById<TextViewToolBar>(R.id.text_view_tool_bar))
        findViewById<TextViewToolBar>(R.id.text_view_tool_bar)?.setOnLeftButtonClickListener {
            finishAfterTransition()
        }
    }
}
