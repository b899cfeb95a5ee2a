/*
 * Click listener that dismisses the DialogFactory held in a mutable reference, which is read only
 * at click time.
 */
package com.calrovel.wmb.ui.activity.goods

import android.view.View

import com.calrovel.widget.dialog.DialogFactory

import kotlin.jvm.internal.Ref

class DismissDialogClickListener(private val dialog : Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(v: View?) {
        (dialog.element as DialogFactory).dismiss()
    }
}
