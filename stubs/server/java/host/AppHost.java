package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The start. Robolectric is the Android host here: it creates App from the manifest, and this class
 * launches the manifest's launcher activity as a phone would, with the API server stand-in on
 * 127.0.0.1 and UnityConstant's addresses pointed at it, the three permissions granted as a user
 * would grant them, and the clock stepped a second at a time past the start-up timers (5 s, 7 s,
 * 8 s, 15 s). The log goes to the screen (robolectric.logging=stdout).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(new File("stubs/data"), new File("stubs/data"));
        server.useForApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("AppHost: launching " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        report(activity, 0);
        for (int second = 1; second <= 16; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        report(activity, 16);
        server.stop();
    }

    /** What the screen shows, and each dialog shown so far. */
    private static void report(Activity activity, int second) {
        System.out.println("AppHost: t=" + second + "s screen " + describe(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("AppHost: t=" + second + "s " + dialog.getClass().getSimpleName()
                    + (dialog.isShowing() ? " showing " : " closed ") + describe(dialog.getWindow().getDecorView()));
        }
    }

    /** The view tree as class names with the texts shown. */
    private static String describe(View view) {
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            text.append("\"").append(((TextView) view).getText()).append("\"");
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            text.append("[");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(i > 0 ? ", " : "").append(describe(((ViewGroup) view).getChildAt(i)));
            }
            text.append("]");
        }
        return text.toString();
    }
}
