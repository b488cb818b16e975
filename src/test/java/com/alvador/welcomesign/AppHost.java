package com.alvador.welcomesign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as a device's launcher would: Robolectric creates the application
 * class that the manifest names, and the launcher activity is the one whose MAIN/LAUNCHER intent
 * filter the manifest declares. Run it with `mvn -B test -Dtest=AppHost`; it prints what the
 * launcher screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** Starts the launcher activity and brings it to the resumed state. */
    public static Activity startLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // Returns null when the manifest declares no MAIN/LAUNCHER activity, and the next line
        // would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() moves the activity through create, start, resume and visible, so its layout is
        // inflated and shown.
        return Robolectric.buildActivity(activity, launch).setup().get();
    }

    /** One line for each shown view that has an id: its id name and any text it shows. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        // Hidden views and views without an id print nothing, but their children are still
        // visited.
        if (view.isShown() && view.getId() != View.NO_ID) {
            out.append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                out.append(": ").append(((TextView) view).getText());
            } else if (view instanceof Toolbar) {
                out.append(": ").append(((Toolbar) view).getTitle());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(describe(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        Activity activity = startLauncher();
        System.out.println(activity.getClass().getName() + " shows:");
        // Starting from the content frame leaves out the window decor and prints only the
        // activity's layout.
        System.out.print(describe(activity.findViewById(android.R.id.content)));
    }
}
