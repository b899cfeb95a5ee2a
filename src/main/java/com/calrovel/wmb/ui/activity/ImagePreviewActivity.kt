/*
 * initView gives the pager an adapter over the URL list. Each page is an ImageView loaded through
 * GlideUtils. A page listener keeps the counter in step, and growFromCell then plays the opening
 * zoom. All of these read only intent extras, so the screen keeps no state of its own.
 */
package com.calrovel.wmb.ui.activity

import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.utils.GlideUtils
import com.calrovel.wmb.R

import kotlinx.android.synthetic.main.activity_image_preview.*

/**
 * Full-screen pager over the image URLs a caller hands it (extra "list"), opened at index "i";
 * it grows out of the tapped cell ("left", "top", "width", "height") and a tap closes it. The
 * "n/m" counter is hidden when "numNoShow" is given.
 */
class ImagePreviewActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_image_preview

    override fun initView() {
        super.initView()
        val images = intent.getStringArrayListExtra("list") ?: ArrayList<String>()
        vp_preview.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // right match here.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(mContext)
                GlideUtils.getInstance(mContext).loadView(images[position], image)
                // Every page closes the whole screen on a tap, not just that one image.
                image.setOnClickListener { finish() }
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Removes the same view that instantiateItem added, so pages that leave the
                // pager's window don't pile up.
                container.removeView(obj as View)
            }
        }
        vp_preview.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tv_preview_num.text = "${position + 1}/${images.size}"
            }
        })
        val start = intent.getIntExtra("i", 0)
        vp_preview.currentItem = start
        // Set here directly because ViewPager fires onPageSelected only on a change. When the
        // start is 0, the listener would never write "1/n".
        tv_preview_num.text = "${start + 1}/${images.size}"
        tv_preview_num.visibility = if (intent.getStringExtra("numNoShow") != null) View.GONE else View.VISIBLE
        growFromCell()
    }

    private fun growFromCell() {
        val width = intent.getIntExtra("width", 0)
        val height = intent.getIntExtra("height", 0)
        val screen = resources.displayMetrics
        // If either size extra is missing or 0, the zoom is skipped and the pager simply appears.
        if (width <= 0 || height <= 0) {
            return
        }
        // Scales from the cell's share of the screen up to full size, pivoting on the cell's
        // centre. For example, a 270×480 cell at left 0, top 0 on a 1080×1920 screen starts at
        // 0.25 on both axes, pivots at (135, 240) and reaches 1 in 250 ms.
        val grow = ScaleAnimation(width.toFloat() / screen.widthPixels, 1f, height.toFloat() / screen.heightPixels, 1f,
                Animation.ABSOLUTE, intent.getIntExtra("left", 0) + width / 2f,
                Animation.ABSOLUTE, intent.getIntExtra("top", 0) + height / 2f)
        grow.duration = 250
        vp_preview.startAnimation(grow)
    }
}
