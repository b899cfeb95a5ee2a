/*
 * A click dismisses the DialogFactory held in the shared Ref, read at click time rather than when
 * this listener is built.
 */
package com.calrovel.wmb.ui.activity.goods

import android.view.View
import com.calrovel.widget.dialog.DialogFactory
import kotlin.jvm.internal.Ref

class ReserveDialogDismissListener(val dialog: Ref.ObjectRef<*>) : View.OnClickListener{
    override fun onClick(v: View?) {
        (dialog.element as DialogFactory).dismiss()
    }
}
