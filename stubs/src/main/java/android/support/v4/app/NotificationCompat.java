/**
 * Stand-in for the support library's notification helper: a Builder that passes each setting to
 * the platform's android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class NotificationCompat {

    public static class Builder {
        private static final String TAG = "Builder";

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            Log.d(TAG, "Builder " + context);
            builder = new Notification.Builder(context);
        }

        public Builder setContentTitle(CharSequence title) {
            Log.d(TAG, "setContentTitle " + title);
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            Log.d(TAG, "setContentText " + text);
            builder.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            Log.d(TAG, "setSmallIcon " + icon);
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            Log.d(TAG, "setLargeIcon " + icon);
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            Log.d(TAG, "setProgress " + max + " " + progress + " " + indeterminate);
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            Log.d(TAG, "setContentIntent " + intent);
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            Log.d(TAG, "setAutoCancel " + autoCancel);
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification build() {
            Log.d(TAG, "build");
            return builder.build();
        }
    }
}
