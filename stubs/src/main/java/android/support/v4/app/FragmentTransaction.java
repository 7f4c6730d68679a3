/**
 * Stand-in for the support library's FragmentTransaction, present because the image loader's jar
 * (Glide 3.7.0) refers to it: collects added fragments and hands them to its manager on commit.
 */
package android.support.v4.app;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentTransaction {
    private static final String TAG = "FragmentTransaction";

    private final FragmentManager manager;
    private final Map<String, Fragment> added = new LinkedHashMap<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        Log.d(TAG, "add " + fragment + " " + tag);
        added.put(tag, fragment);
        return this;
    }

    public int commitAllowingStateLoss() {
        Log.d(TAG, "commitAllowingStateLoss " + added.size());
        return manager.commit(added);
    }
}
