/*
 * Robolectric tests of the behaviour the index and photo screens share: the Up arrow, Up
 * navigation, the About dialog, the hidden ad slot and NavigationHelper's screen index.
 */
package com.mivorio.dev660614.app726527;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    static boolean showsUp(AppCompatActivity activity) {
        // True when DISPLAY_HOME_AS_UP is among the action bar's display options, which
        // setDisplayHomeAsUpEnabled sets.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void upOnThePhotoScreenGoesToTheIndexWhichHasNoUp() {
        Gallery120854 index = Robolectric.buildActivity(Gallery120854.class).setup().get();
        assertFalse(showsUp(index));
        Gallery120854_Content photo = Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(1)).setup().get();
        assertTrue(showsUp(photo));

        // The home item returns true, starts the index screen and finishes the photo screen, as
        // navigateHome does.
        assertTrue(photo.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(Gallery120854.class.getName(), shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void bothScreensShowAboutAndPassOtherItemsOn() {
        AppCompatActivity[] screens = {
                Robolectric.buildActivity(Gallery120854.class).setup().get(),
                Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(0)).setup().get()};
        for (AppCompatActivity screen : screens) {
            // Inflating into a fresh MenuBuilder gives real items, so the About lookup finds the
            // item from the menu resource.
            MenuBuilder menu = new MenuBuilder(screen);
            screen.onCreateOptionsMenu(menu);
            assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.about)));
            AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(about.isShowing());
            // The title is the app label and the message is the version name, as showAbout sets
            // them.
            assertEquals("Mivorio Gallery", ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals("1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
        }
        // Neither NavigationHelper nor the framework handles the captions item on the index
        // screen, so selecting it returns false.
        assertFalse(screens[0].onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    }

    @Test
    public void bothScreensHideTheAdSlotUnderThePolicyNone() {
        MivorioActivity index = Robolectric.buildActivity(Gallery120854.class).setup().get();
        MivorioActivity photo = Robolectric.buildActivity(Gallery120854_Content.class, PhotoScreenTest.openAt(0)).setup().get();
        for (MivorioActivity screen : new MivorioActivity[]{index, photo}) {
            // The policy of both screens comes out as no ads, so each ad slot is GONE.
            assertFalse(screen.shouldShowAds());
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    @Test
    public void activityIndexFollowsTheClassesArray() {
        // The activities are only built, not created, so the index comes without onCreate running;
        // the application, which is not a listed screen, gives -1.
        assertEquals(0, NavigationHelper.getActivityIndex(Robolectric.buildActivity(Gallery120854.class).get()));
        assertEquals(1, NavigationHelper.getActivityIndex(Robolectric.buildActivity(Gallery120854_Content.class).get()));
        assertEquals(-1, NavigationHelper.getActivityIndex(RuntimeEnvironment.getApplication()));
    }
}
