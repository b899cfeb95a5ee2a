/*
 * Returns the picked pictures to one row of a list. The row number goes back as the result code
 * instead of a fixed code.
 */
package com.calrovel.wmb.ui.activity.mine

import android.content.Intent

/**
 * SelectPictureActivity for one row of a list: the Int extra "index" comes back as the result code,
 * always with the row's selection (unchanged when nothing was picked).
 */
class SelectPictureActivity2 : SelectPictureActivity() {
    /**
     * The result code is always the "index" extra, or 0 if it is missing; the picked flag does not
     * change the reply.
     */
    override fun answer(picked: Boolean, data: Intent) {
        setResult(intent.getIntExtra("index", 0), data)
    }
}
