/*
 * An EditText that reports its text length to one listener after every change and can cap its
 * length with setMaxNum.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText limited to a number of characters that reports its length on each change.
 */
public class HintEditText extends EditText {

    public interface onTextEditListener {
        void textChanged(int cur_num);
    }

    private onTextEditListener mListener;

    public HintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added once here and reads mListener on every change, so the listener can
        // be set or swapped later; text that arrives before a listener is set goes unreported.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    // The length is taken after the edit and counted in UTF-16 chars, so a single
                    // emoji counts as 2.
                    mListener.textChanged(s.length());
                }
            }
        });
    }

    public void setMaxNum(int max) {
        // Replaces every existing input filter, including one created from an XML maxLength; e.g.
        // setMaxNum(140) stops typing past 140 chars.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setOnTextEditListener(onTextEditListener l) {
        mListener = l;
    }
}
