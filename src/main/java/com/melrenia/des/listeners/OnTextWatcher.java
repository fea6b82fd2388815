/*
 * Adapts TextWatcher so that subclasses implement only a String form of afterTextChanged. The
 * other two callbacks do nothing, and a null Editable arrives as an empty string.
 */
package com.melrenia.des.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入监听, 只关心输入后的文字
 */
public abstract class OnTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextChanged(s == null ? "" : s.toString());
    }

    public abstract void afterTextChanged(String s);
}
