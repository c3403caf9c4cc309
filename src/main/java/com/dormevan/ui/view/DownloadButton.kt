/*
 * A SubmitProcessButton that starts with its progress at 0.
 */
package com.dormevan.ui.view

import android.content.Context
import android.util.AttributeSet
import com.dd.processbutton.iml.SubmitProcessButton

class DownloadButton(context: Context,attrs: AttributeSet?):SubmitProcessButton(context,attrs) {

    init {
        progress = 0
    }
}
