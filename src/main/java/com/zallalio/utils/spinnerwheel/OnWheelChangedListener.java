package com.zallalio.utils.spinnerwheel;

/** Told each time the current item of a wheel changes, from a scroll or from code. */
public interface OnWheelChangedListener {

    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
