/**
 * Stand-in for the support library's Fragment, present because the image loader's jar (Glide
 * 3.7.0) refers to it: a plain object that a FragmentManager attaches to its activity, with the
 * members that jar uses. No class of the app extends FragmentActivity, so nothing drives these
 * lifecycle calls here; each one logs.
 */
package android.support.v4.app;

import android.app.Activity;
import android.util.Log;

public class Fragment {
    private static final String TAG = "Fragment";

    FragmentActivity activity;
    Fragment parentFragment;
    private FragmentManager childFragmentManager;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Fragment getParentFragment() {
        return parentFragment;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
        }
        return childFragmentManager;
    }

    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach " + this + " " + activity);
    }

    public void onStart() {
        Log.d(TAG, "onStart " + this);
    }

    public void onStop() {
        Log.d(TAG, "onStop " + this);
    }

    public void onLowMemory() {
        Log.d(TAG, "onLowMemory " + this);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy " + this);
    }

    public void onDetach() {
        Log.d(TAG, "onDetach " + this);
    }
}
