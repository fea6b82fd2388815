/*
 * Supplies the view Gloading shows for a loading status. It inflates one layout the first time and
 * reuses the passed view after that. On success it fades the view out over 600 ms and then hides
 * it. Any other status stops that fade and shows the view fully opaque again.
 */
package com.jz.jzfq.ui.adapter;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.jz.jzfq.R;
import com.melrenia.des.views.loaderview.Gloading;

public class GlobalAdapter implements Gloading.Adapter {
    @Override
    public View getView(Gloading.Holder holder, View convertView, int status) {
        if (convertView == null) {
            convertView = View.inflate(holder.getContext(), R.layout.viewgroup_loading_page, null);
        }
        if (status == Gloading.STATUS_LOAD_SUCCESS) {
            // A final copy is needed because convertView is reassigned above, so the anonymous
            // listener cannot capture it directly.
            final View finalLoadingStatusView = convertView;
            ViewCompat.animate(convertView)
                    .alpha(0)
                    .setDuration(600)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override
                        public void onAnimationStart(View view) {

                        }

                        @Override
                        public void onAnimationEnd(View view) {
                            finalLoadingStatusView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(View view) {

                        }
                    }).start();
        } else {
            // The cancel comes before the resets, so a running success fade stops first and the
            // alpha and visibility set below are the final state.
            ViewCompat.animate(convertView).cancel();
            convertView.setAlpha(1);
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
