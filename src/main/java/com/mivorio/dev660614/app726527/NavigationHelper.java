/*
 * Static helpers for activities: one routes the Home and About menu items to ActivityActions, and
 * the other finds an activity's position in a string-array resource of class names.
 */
package com.mivorio.dev660614.app726527;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

final class NavigationHelper {
    /** Handle menu item selections related to navigation */
    static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home: return ActivityActions.navigateHome(activity);
            case R.id.about: return ActivityActions.showAbout(activity);
            default: return false;
        }
    }

    /** Get the index of an activity */
    static int getActivityIndex(Context context)
    {
        final String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
        final String className = context.getClass().getName();
        final String namePrefix = context.getPackageName() + ".";
        int i = 0;
        // Each entry is joined to the package name, e.g. entry Foo at index 2 matches class
        // <package>.Foo and yields 2; with no match the result is -1.
        for (int n = classNames.length; i < n; i++) { if (className.equals(namePrefix + classNames[i])) return i; }
        return -1;
    }
}
