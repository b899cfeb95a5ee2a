/*
 * Opens PictureSelector for only the slots that are left. onActivityResult then merges the
 * returned paths into what the caller already held, dropping duplicates and anything over the cap.
 * The finished list goes back through answer, which subclasses can override.
 */
package com.calrovel.wmb.ui.activity.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Picks pictures from the gallery for a caller that already holds "allSelectedPicture" (file paths)
 * and may hold at most "intent_max_num". Answers RESULT_OK with "intent_selected_picture": the held
 * paths followed by the new ones, up to that number; RESULT_CANCELED when nothing was picked.
 */
open class SelectPictureActivity : AppCompatActivity() {

    private val selected = ArrayList<String>()
    /**
     * Falls back to 9 when the caller sends no limit.
     */
    private var maxNum = 9

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringArrayListExtra("allSelectedPicture")?.let { selected.addAll(it) }
        maxNum = intent.getIntExtra("intent_max_num", maxNum)
        // The gallery opens only on first creation. After a recreation, this screen just waits for
        // the result that is already pending.
        if (savedInstanceState == null) {
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(maxNum - selected.size).selectionMode(PictureConfig.MULTIPLE).forResult(PictureConfig.CHOOSE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick counts as nothing picked.
        val picked = if (resultCode == RESULT_OK) PictureSelector.obtainMultipleResult(data).map { it.path } else emptyList()
        // Drops paths already held, then trims to the cap. Holding 7 of 9 and picking 3 new ones
        // adds only the first 2.
        picked.filter { it !in selected }.take(maxNum - selected.size).forEach { selected.add(it) }
        // Judged on the raw pick, so if every picked path was already held, the caller still gets
        // RESULT_OK with its list unchanged.
        answer(picked.isNotEmpty(), Intent().putExtra("intent_selected_picture", selected))
        finish()
    }

    /** Hands the selection back to the caller. */
    open fun answer(picked: Boolean, data: Intent) {
        if (picked) setResult(RESULT_OK, data) else setResult(RESULT_CANCELED)
    }
}
