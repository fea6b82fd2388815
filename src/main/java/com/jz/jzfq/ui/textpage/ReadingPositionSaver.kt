/*
 * Stores the text page scroll view's current vertical offset under the bean's audio key, which the
 * position restorer reads back. As a suspend function type, it can be handed straight to a
 * coroutine launch.
 */
package com.jz.jzfq.ui.textpage

import androidx.core.widget.NestedScrollView
import com.jz.jzfq.R
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.utils.TextPageRecordManager
import kotlinx.coroutines.CoroutineScope

internal class ReadingPositionSaver(
    private val bean: PlayDetailBean,
    private val activity: TextPageActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val scrollView = activity.findViewById<NestedScrollView>(R.id.nrlv_text_page)
        TextPageRecordManager.addRecord(bean.audio, scrollView.scrollY.toLong())
    }
}
