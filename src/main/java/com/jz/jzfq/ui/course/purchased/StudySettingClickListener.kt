/*
 * Opens the study-setting dialog for a purchased product. It preselects the dialog's mode from the
 * fragment's bean, then handles the user's change. The bean, the server setting and the catalog
 * fragment are all updated at once, and the local values are not rolled back by this code if the
 * request fails.
 */
package com.jz.jzfq.ui.course.purchased

import android.view.View
import com.jz.jzfq.widget.dialog.StudySettingDialog

internal class StudySettingClickListener(private val fragment: PurchasedFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        StudySettingDialog.newInstance().also {
            // The mode switch is shown only when `is_together` equals 1.
            it.isShowStudyMode = (fragment.bean.is_together == 1)
            // A `study_status` of 1 maps to `AUDIO` and 2 maps to `VIDEO`; any other value leaves
            // the dialog's own default mode.
            when (fragment.bean.study_status) {
                1 -> StudySettingDialog.Mode.AUDIO
                2 -> StudySettingDialog.Mode.VIDEO
                else -> null
            }?.let { mode -> it.mode = mode }
            it.callBack = object : StudySettingDialog.CallBack {
                override fun onStudyModeChange(mode: StudySettingDialog.Mode) {
                    // `VIDEO` stores and sends 2 and `AUDIO` sends 1, matching the mapping above;
                    // any other mode changes nothing.
                    when (mode) {
                        StudySettingDialog.Mode.VIDEO -> {
                            fragment.bean.study_status = 2
                            fragment.mPresenter.submit(fragment.id, fragment.type, 2)
                            fragment.catalogFragment?.setStudyMode(2)
                        }
                        StudySettingDialog.Mode.AUDIO -> {
                            fragment.bean.study_status = 1
                            fragment.mPresenter.submit(fragment.id, fragment.type, 1)
                            fragment.catalogFragment?.setStudyMode(1)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Uses `childFragmentManager`, so the dialog belongs to the fragment.
            it.show(fragment.childFragmentManager)
        }
    }

}
