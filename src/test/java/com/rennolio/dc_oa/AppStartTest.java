/*
 * Checks that the package's launch intent resolves to the generated login activity, and that once
 * it is set up its sign-in button is visible and its server label shows the seeded row in use.
 */
package com.rennolio.dc_oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rennolio.dc_oa.Activity.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsToTheLoginScreen() {
        // The intent comes from the package manager's launcher entry, so this assertion fails if
        // another activity is made the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so the layout is
        // inflated before the lookups below.
        Activity login = Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.login_bt_signin).isShown());
        // the server rows are seeded at the start, and the row in use is shown
        assertEquals("示例平台", ((TextView) login.findViewById(R.id.login_tv_showip)).getText().toString());
    }
}
