/*
 * Runs on the home timer and asks the controller for the home data, with HomeDataRunner as the
 * listener for the reply.
 */
package com.calrovel.wmb.ui.fragments.home

import com.calrovel.wmb.net.ChenBangControllor
import java.util.TimerTask

/** Last step of the home load chain: asks for the home data, which HomeDataRunner shows. */
class HomeDataTask(val fragment: HomeFragment) : TimerTask() {
    override fun run() {
        // The request sends no parameters. The runner gets this task so it can reach the fragment.
        ChenBangControllor.getInstance().homeData(HashMap(), fragment.activity, HomeDataRunner(this))
    }
}
