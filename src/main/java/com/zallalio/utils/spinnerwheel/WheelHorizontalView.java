package com.zallalio.utils.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/** A wheel whose items sit side by side and are scrolled left and right. */
public class WheelHorizontalView extends AbstractWheel {

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }
}
