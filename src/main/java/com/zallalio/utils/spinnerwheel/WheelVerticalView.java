package com.zallalio.utils.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/** A wheel whose items are stacked top to bottom and scrolled up and down. */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
