/* Stand-in for the support library's AppCompatActivity: a FragmentActivity whose action bar is a Toolbar. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        // This makes a new wrapper on each call, where the library returns the same ActionBar.
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
