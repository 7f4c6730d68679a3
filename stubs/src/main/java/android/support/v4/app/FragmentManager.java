/**
 * Stand-in for the support library's FragmentManager, present because the image loader's jar
 * (Glide 3.7.0) refers to it: keeps the fragments added to it by tag and attaches them to its
 * activity.
 */
package android.support.v4.app;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    private static final String TAG = "FragmentManager";

    private final FragmentActivity activity;
    private final Fragment parentFragment;
    private final Map<String, Fragment> fragmentsByTag = new HashMap<>();
    private int commitCount;

    FragmentManager(FragmentActivity activity, Fragment parentFragment) {
        this.activity = activity;
        this.parentFragment = parentFragment;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        Fragment fragment = fragmentsByTag.get(tag);
        Log.d(TAG, "findFragmentByTag " + tag + " -> " + fragment);
        return fragment;
    }

    /** Adds the fragments of one transaction; returns the commit's id. */
    int commit(Map<String, Fragment> added) {
        for (Map.Entry<String, Fragment> entry : added.entrySet()) {
            Fragment fragment = entry.getValue();
            fragment.activity = activity;
            fragment.parentFragment = parentFragment;
            fragmentsByTag.put(entry.getKey(), fragment);
            Log.d(TAG, "add " + entry.getKey() + " " + fragment);
            fragment.onAttach(activity);
        }
        return commitCount++;
    }
}
