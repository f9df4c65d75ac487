/*
 * Robolectric test that starts the manifest's launcher activity. It checks that the index grid has
 * one cell per entry in the photo index array and that the first thumbnail loads.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's launcher activity, then its first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsOneCellPerPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, so the test follows whatever
        // the manifest names rather than a fixed class.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] photos = app.getResources().getStringArray(R.array.Gallery120854_photo_index_files);
        assertEquals(photos.length, grid.getChildCount());
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.thumbnail);
        // Polls up to 500 times, about five seconds, idling the main looper so the callback that
        // ImageLoader posts after its background decode can run.
        for (int i = 0; i < 500 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // Prints the launcher's name, its action bar title and the cell count to the test output.
        System.out.println("Started " + launcher.getSimpleName() + " (" + ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar().getTitle() + "): "
                + grid.getChildCount() + " photos in the grid");
    }
}
