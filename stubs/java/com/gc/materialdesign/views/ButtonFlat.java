/* Stand-in for the navasmdc MaterialDesign widgets (served by no registry): a platform Button; the ripple speed is kept. */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {
    private float rippleSpeed;

    public ButtonFlat(Context context) {
        super(context);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stored; the library animates its ripple with it.
     */
    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }

    public float getRippleSpeed() {
        return rippleSpeed;
    }
}
