/* Stand-in for the design library's TextInputLayout: wraps an EditText, gives it its hint and shows an error line
 * under it. */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView mErrorView;
    private CharSequence mError;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private EditText editText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    /**
     * The hint is set straight on the EditText child and is dropped if there is none; the library
     * shows it as a floating label above the field.
     */
    public void setHint(CharSequence hint) {
        EditText editText = editText();
        if (editText != null) {
            editText.setHint(hint);
        }
    }

    public CharSequence getHint() {
        EditText editText = editText();
        return editText == null ? null : editText.getHint();
    }

    public void setError(CharSequence error) {
        mError = error;
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setTextColor(Color.RED);
            addView(mErrorView);
        }
        mErrorView.setText(error);
        mErrorView.setVisibility(error == null ? GONE : VISIBLE);
    }

    public CharSequence getError() {
        return mError;
    }
}
