package com.torvenor.jaime.imechhymnal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test (surefire's default names leave it out): runs the app from its launcher
 * activity as the launcher intent would, lets the splash hand over to the main screen and prints
 * what that screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent runs whatever activity the manifest marks as
        // launcher.
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = null;
        // Unlike ScreensTest, this has no cap and waits for as long as the splash takes to hand
        // over.
        while (next == null) {
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = launch(next);
        System.out.println(main.getTitle());
        ListView list = main.findViewById(R.id.listViewIndex);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The "" makes both + operations string concatenation, because CharSequence +
            // CharSequence does not compile.
            System.out.println(((TextView) row.findViewById(R.id.numberIndex)).getText() + ""
                    + ((TextView) row.findViewById(R.id.titleIndex)).getText());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
