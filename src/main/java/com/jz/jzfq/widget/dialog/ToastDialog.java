/*
 * Message-only dialog fragment that closes itself on a timer. newInstance stores the text in the
 * arguments bundle and initView puts it into the layout's text view. Each show overload starts an
 * RxCountDownUtils countdown before calling the base show, and the dialog dismisses itself on the
 * third tick, about two seconds after show. onStart turns off the background dim. onDismiss and
 * onDestroyView cancel the countdown, so a dialog closed early is not dismissed again by the
 * timer.
 */
package com.jz.jzfq.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.jz.jzfq.R;
import com.jz.jzfq.common.base.BaseDialog;
import com.melrenia.des.utils.RxCountDownUtils;

public class ToastDialog extends BaseDialog {
    /**
     * Bundle key that both newInstance and initView use, so the message written in one is read
     * back in the other.
     */
    private static String MSG = "";
    TextView tvDialogToastMsg;
    /**
     * Kept as a field so that onDismiss and onDestroyView can cancel the pending auto-dismiss.
     */
    private RxCountDownUtils rxCountDownUtils;

    public static ToastDialog newInstance(String msg) {
        Bundle bundle = new Bundle();
        ToastDialog dialog = new ToastDialog();
        bundle.putString(MSG, msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns this so calls can chain, e.g.
     * ToastDialog.newInstance(msg).setCloselable(false).show(fm).
     */
    public ToastDialog setCloselable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributesParams = window.getAttributes();
        // A dim amount of zero leaves the screen behind fully visible, which gives the dialog a
        // toast-like look.
        attributesParams.dimAmount = 0f;
        window.setAttributes(attributesParams);
    }
    @Override
    protected void initView(View view) {
        tvDialogToastMsg = view.findViewById(R.id.tv_dialog_toast_msg);
        // Needs the arguments bundle that newInstance sets, so the dialog has to be created
        // through newInstance.
        tvDialogToastMsg.setText(getArguments().getString(MSG));
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_toast;
    }

    @Override
    public void show(@NonNull FragmentManager manager) {
        // Each show makes a new countdown. It is started before super.show, so the timer runs from
        // the moment the dialog is shown.
        rxCountDownUtils = new RxCountDownUtils();
        rxCountDownUtils.countdown(3, new RxCountDownUtils.RxCountdownFinishedListener() {


            @Override
            public void onExecute(Long aLong) {

            }

            @Override
            public void onFinished() {
                // dismissAllowingStateLoss still closes the dialog when the timer fires after the
                // host has saved its state, and any IllegalStateException is caught and printed.
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        super.show(manager);
    }



    public void show(@NonNull FragmentManager manager, OnDismissListener onDismissListener) {
        rxCountDownUtils = new RxCountDownUtils();
        rxCountDownUtils.countdown(3, new RxCountDownUtils.RxCountdownFinishedListener() {


            @Override
            public void onExecute(Long aLong) {

            }

            @Override
            public void onFinished() {
                try {
                    // The caller's listener runs first and the dialog is dismissed after it. If
                    // the dialog is closed early, the countdown is cancelled and the listener is
                    // never called.
                    onDismissListener.onDismiss();
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        super.show(manager);
    }



    @Override
    public void onDestroyView() {
        if (rxCountDownUtils != null) {
            rxCountDownUtils.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Disposing the timer here means onFinished cannot run after the dialog has been closed by
        // hand.
        if (rxCountDownUtils != null) {
            rxCountDownUtils.cancel();
        }
        super.onDismiss(dialog);
    }

    /**
     * Callback for the two-argument show; it is called only when the countdown ends.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
