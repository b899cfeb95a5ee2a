/*
 * Click handler that closes the given share dialog without sharing anything.
 */
package com.calrovel.wmb.ui.activity

import android.view.View

import com.calrovel.widget.dialog.DialogFactory

class DismissShareClickListener(private val dialog: DialogFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
