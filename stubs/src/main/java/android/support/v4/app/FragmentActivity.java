/**
 * Stand-in for the support library's FragmentActivity, present because the image loader's jar
 * (Glide 3.7.0) refers to it: an Activity with a fragment manager.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(this, null);
        }
        return supportFragmentManager;
    }
}
