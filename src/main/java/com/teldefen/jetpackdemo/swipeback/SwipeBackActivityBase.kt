package com.teldefen.jetpackdemo.swipeback

import com.calrovel.widget.swipeback.SwipeBackLayout

/**
 * Implemented by activities that can be closed by swiping the content off screen.
 */
interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    fun getSwipeBackLayout(): SwipeBackLayout

    fun setSwipeBackEnable(enable: Boolean)

    /**
     * Scroll out contentView and finish the activity
     */
    fun scrollToFinishActivity()
}
