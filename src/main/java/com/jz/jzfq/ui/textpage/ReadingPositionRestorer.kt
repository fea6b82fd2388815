/*
 * Once the H5 content finishes loading, reads the scroll depth stored under the bean's audio key
 * on the IO dispatcher. If that depth is positive, it shows a toast and smoothly scrolls the page
 * there.
 */
package com.jz.jzfq.ui.textpage

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.jz.jzfq.R
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.utils.TextPageRecordManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadingPositionRestorer(private val bean: PlayDetailBean,private val activity: TextPageActivity) :H5PageFragment.Callback{
    override fun onPageFinished() {
        // Restore the saved scroll position once the page has loaded
        activity.lifecycleScope.launch {
            // Launched in the activity's lifecycle scope, so the read and the scroll are cancelled
            // if the activity is destroyed first.
            val depth = withContext(Dispatchers.IO){TextPageRecordManager.getRecord(bean.audio).toInt()}
            if (depth > 0) {
                activity.showToast("已恢复到上次看到位置")
                activity.findViewById<NestedScrollView>(R.id.nrlv_text_page).smoothScrollTo(0,depth)
            }
        }
    }
}
