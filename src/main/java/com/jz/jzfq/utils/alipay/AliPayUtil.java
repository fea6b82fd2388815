/*
 * Runs an Alipay payment for an order string off the main thread and reports success or failure to
 * a listener on the main thread. getInstance returns one shared instance. pay stores the listener
 * on that instance. RxJava then runs PayTask.payV2 on a new thread and hands the result map to a
 * main-thread consumer, which wraps it in PayResult and checks its status. The consumer reads the
 * listener field when the result arrives, so a later pay call replaces the listener that an
 * earlier pending payment will notify.
 */
package com.jz.jzfq.utils.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jz.jzfq.model.PayResult;
import com.melrenia.des.listeners.PayResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AliPayUtil {
    private static final int SDK_PAY_FLAG = 1;
    private static final String TAG = "支付宝支付";
    private static AliPayUtil aliPayUtil ;
    private PayResultListener payResultListener = null;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AliPayUtil getInstance() {
        if (aliPayUtil ==null){
            aliPayUtil = new AliPayUtil();
        }
        return aliPayUtil ;
    }

     public void pay(Context context, String orderInfo, PayResultListener payResultListener) {
         this.payResultListener = payResultListener;

         Observable.create(new ObservableOnSubscribe<Map<String,String>>() {
             @Override
             public void subscribe( ObservableEmitter<Map<String,String>> e) throws Exception {
                 // The context is cast to Activity, so pay must be given an Activity or the cast
                 // fails inside subscribe.
                 PayTask alipay = new PayTask((Activity) context);
                 // payV2 blocks until the payment flow ends, which is why this runs on
                 // Schedulers.newThread rather than the caller's thread.
                 Map<String, String> result = alipay.payV2(orderInfo, true);
                 e.onNext(result);
             }
         })
                 .subscribeOn(Schedulers.newThread())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Consumer<Map<String, String>>() {
                     @Override
                     public void accept(Map<String, String> stringStringMap) throws Exception {
                         // Any status other than the one checked below, including a missing
                         // status, goes to optFailure.
                         PayResult payResult = new PayResult(stringStringMap);
                         String resultInfo = payResult.getResult();
                         String resultStatus = payResult.getResultStatus();
                         // 判断resultStatus 为9000则代表支付成功
                         if (TextUtils.equals(resultStatus, "9000")) {
                             // The listener is read from the shared instance at delivery time, so
                             // it is the one from the latest pay call, and a null listener means
                             // no callback is made.
                             if (AliPayUtil.this.payResultListener !=null){
                                 AliPayUtil.this.payResultListener.optSuccess();
                             }

                         } else {
                             if (AliPayUtil.this.payResultListener !=null){
                                 AliPayUtil.this.payResultListener.optFailure();
                             }

                         }
                     }
                 });
    }

}
