/*
 * Runs on every global layout of its view tree and compares the window's visible frame with the
 * root view's height. It tells the listener only when the keyboard's shown or hidden state flips,
 * and passes along the height it covers.
 */
package com.rennolio.dc_oa.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A root layout that notices the soft keyboard: with adjustResize the window's visible part shrinks while it shows.
 */
public class KeyboardLayout extends FrameLayout {
    private KeyboardLayoutListener mListener;
    /**
     * Last reported state; it starts false, so the first layout with the keyboard up fires the
     * listener.
     */
    private boolean mIsKeyboardActive;
    private int mKeyboardHeight;

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                // For example, a root 1920 px tall with the visible frame ending at 1100 gives 820
                // px hidden.
                int hidden = getRootView().getHeight() - visible.bottom;
                // The threshold is a fifth of the screen height, so 1920 / 5 = 384 and 820 counts
                // as active, while smaller gaps do not.
                boolean active = hidden > getResources().getDisplayMetrics().heightPixels / 5;
                // Only a flip is reported; a height change while the keyboard stays shown is not.
                if (active != mIsKeyboardActive) {
                    mIsKeyboardActive = active;
                    mKeyboardHeight = active ? hidden : 0;
                    if (mListener != null) {
                        mListener.onKeyboardStateChanged(active, mKeyboardHeight);
                    }
                }
            }
        });
    }

    public boolean isKeyboardActive() {
        return mIsKeyboardActive;
    }

    /**
     * A listener set later hears only later flips; isKeyboardActive gives the current state.
     */
    public void setKeyboardListener(KeyboardLayoutListener listener) {
        mListener = listener;
    }
}
