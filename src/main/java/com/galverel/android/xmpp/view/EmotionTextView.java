/*
 * A TextView subclass that adds no behaviour; its two constructors allow creating it in code or
 * inflating it from XML.
 */
package com.galverel.android.xmpp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带表情的文字；表情（BaseApplication.mEmotions_Zme）是 emoji 字符，由系统字体画成图。
 */
public class EmotionTextView extends TextView {

    public EmotionTextView(Context context) {
        super(context);
    }

    public EmotionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
