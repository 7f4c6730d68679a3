/**
 * Stand-in for the support library's file provider: content://<authority>/root<absolute path>
 * names a file, which the provider serves read-only with its MIME type, display name and size.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileProvider extends ContentProvider {
    private static final String TAG = "FileProvider";
    private static final String ROOT = "root";

    /**
     * Any file gets a URI here, built from a fixed root segment and its absolute path. The support
     * library maps files through the provider's configured paths and throws
     * IllegalArgumentException for a file outside them.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Uri.Builder builder = new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath(ROOT);
        for (String segment : file.getAbsolutePath().split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        Uri uri = builder.build();
        Log.d(TAG, "getUriForFile " + context + " " + authority + " " + file + " -> " + uri);
        return uri;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "onCreate");
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Log.d(TAG, "openFile " + uri + " mode=" + mode);
        File file = fileFor(uri);
        if (file == null) {
            throw new FileNotFoundException("Not a file of this provider: " + uri);
        }
        // The mode argument is ignored and the file is always opened read-only. The support
        // library opens it in the mode asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String type = "application/octet-stream";
        File file = fileFor(uri);
        if (file != null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null) {
                    type = mime;
                }
            }
        }
        Log.d(TAG, "getType " + uri + " -> " + type);
        return type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Log.d(TAG, "query " + uri);
        File file = fileFor(uri);
        if (projection == null) {
            projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        }
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                columns.add(OpenableColumns.DISPLAY_NAME);
                values.add(file == null ? null : file.getName());
            } else if (OpenableColumns.SIZE.equals(column)) {
                columns.add(OpenableColumns.SIZE);
                values.add(file == null ? null : file.length());
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]), 1);
        if (file != null) {
            cursor.addRow(values.toArray());
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The support library deletes the file and returns 1 or 0, while this stub throws.
        throw new UnsupportedOperationException("No external deletes");
    }

    /** The file named by a URI of the form content://<authority>/root<path>, or null. */
    private static File fileFor(Uri uri) {
        String path = uri.getPath();
        if (path == null || !path.startsWith("/" + ROOT + "/")) {
            return null;
        }
        return new File(path.substring(ROOT.length() + 1));
    }
}
