/**
 * Stand-in for the support library's activity helper: the permission check the app makes, asked
 * of the context for this process.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;
import android.util.Log;

public class ActivityCompat {
    private static final String TAG = "ActivityCompat";

    public static int checkSelfPermission(Context context, String permission) {
        int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        Log.d(TAG, "checkSelfPermission " + permission + " -> " + result);
        return result;
    }
}
