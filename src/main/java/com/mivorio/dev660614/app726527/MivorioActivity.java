/*
 * Base activity for the two gallery screens. onCreate sets the manifest theme and then lets the
 * subclass apply its layout; the subclass then calls setupActivity to set the action bar title and
 * to show or hide the Up arrow. Menu selections go first to NavigationHelper.handleOptionsItem and
 * reach the framework only if it returns false. ActivityPolicy maps an ad provider name to whether
 * ads are shown.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of both screens. onCreate applies the theme and the layout; subclasses call setupActivity
 * once their views exist. The options menu holds About, and navigation items go to
 * NavigationHelper before the screen's own handling.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActionBarTitle();

    protected abstract boolean shouldShowAds();

    protected abstract void applyLayout();

    protected boolean isDrawerEnabled() {
        return false;
    }

    protected boolean shouldShowHomeUp() {
        return false;
    }

    /**
     * The activity's theme from the manifest, or the application's when the activity names none.
     */
    public int getThemeResId() {
        try {
            // getThemeResource gives the activity's own theme, or the application's when the
            // activity sets none; the catch covers a component the package manager does not know.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window decor from it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        applyLayout();
    }

    protected void setupActivity() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; the title and Up settings are then skipped.
        if (actionBar != null) {
            actionBar.setTitle(getActionBarTitle());
            actionBar.setDisplayHomeAsUpEnabled(shouldShowHomeUp());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return NavigationHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen shows ads from the named ad provider. "none" turns ads off.
     */
    static class ActivityPolicy {
        boolean allowsAds(Context context, String provider) {
            // Only the exact string none turns ads off; null or any other name allows them.
            return !"none".equals(provider);
        }
    }
}
