/*
 * Launches the activity the manifest marks as launcher: it reads the class name from the package's
 * launch intent, loads that class by name and sets it up under Robolectric. It then prints the
 * Application class, the activity class and a tree of the visible views that carry an id or text.
 * Nothing is asserted, and the output is only for reading.
 */
package com.rennolio.dc_oa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host (Robolectric): the manifest's launcher activity with the app's Application, then
 * prints what the screen shows. Kept out of the normal test run: mvn test -Dtest=StartApp -DtestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(classOf(launch.getComponent().getClassName()), launch).setup().get();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(String name) {
        try {
            // The cast is unchecked because the class is known only by name at run time. A missing
            // class fails the test as an IllegalStateException with the cause attached.
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(View view, String indent) {
        // Returning here skips the whole subtree, since the children of a hidden view are not on
        // screen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id, such as View.NO_ID (-1), have no resource entry name, so
        // they print with an empty id.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Containers with neither id nor text are not printed but are still walked, and their
        // children are indented one step further.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
