/*
 * An EditText subclass that adds no behaviour; its two constructors allow creating it in code or
 * inflating it from XML.
 */
package com.galverel.android.xmpp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可输入表情的输入框；表情（BaseApplication.mEmotions_Zme）是 emoji 字符，由系统字体画成图。
 */
public class EmotionEditText extends EditText {

    public EmotionEditText(Context context) {
        super(context);
    }

    public EmotionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
