/*
 * A Switch subclass that adds nothing beyond the constructor layout inflation calls with XML
 * attributes.
 */
package com.galverel.android.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
