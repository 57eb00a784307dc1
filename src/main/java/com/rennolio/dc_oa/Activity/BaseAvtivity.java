package com.rennolio.dc_oa.Activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.rennolio.dc_oa.R;
import com.rennolio.dc_oa.Util.RuinDialog;

/**
 * Base of the screens: the shared toolbar (layout toolbar) with its title, back arrow and buttons.
 * InitView reads the intent first, then sets the toolbar up; subclasses call it once their views are bound.
 */
public class BaseAvtivity extends AppCompatActivity {
    public Toolbar toolbar;

    /**
     * initIntent runs first and may touch views, so subclasses must call InitView only after
     * setContentView and after the views that initIntent uses exist.
     */
    public void InitView() {
        initIntent();
        initToolbar();
    }

    public void initIntent() {
    }

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without the toolbar gets no back arrow; nothing else fails.
        if (toolbar != null) {
            setBackOnClick();
        }
    }

    public void setToolbarTitle(String title) {
        // Does nothing when the layout has no toolbar_title.
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Shows the toolbar view viewId and gives it the listener.
     */
    public void setToolbarViewOnClick(int viewId, View.OnClickListener listener) {
        // A missing view is skipped silently. A view that is found is made visible even if it was
        // hidden in the layout.
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        }
    }

    public void setToolbarViewTitle(int viewId, String title) {
        TextView view = (TextView) findViewById(viewId);
        if (view != null) {
            view.setText(title);
        }
    }

    public void setBackOnClick() {
        // Looks the toolbar up again instead of using the field, so this also works when called
        // before initToolbar.
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        if (bar != null) {
            bar.setNavigationIcon(android.R.drawable.ic_media_previous);
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs tied to this activity are dismissed before super.onDestroy, so none outlives its
        // window.
        RuinDialog.DissDialogOnDestroy(this);
        super.onDestroy();
    }
}
