package ixvalin.co.supotcoparent.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * File name extensions (without the dot) from names, files and content addresses.
 */
public class FileNameUtils {

    /** The text after the name's last dot, or "" when it has none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // The last dot counts, so "photo.backup.jpg" gives "jpg" and ".nomedia" gives "nomedia"; a
        // trailing dot, as in "photo.", gives "".
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /**
     * A null file throws NullPointerException here, unlike a null name above.
     */
    public static String getExtension(File file) {
        return getExtension(file.getName());
    }

    /** The extension of the display name that the content resolver gives for uri, or "". */
    public static String getExtension(Context context, Uri uri) {
        String displayName = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        // A null cursor, or one with no rows, leaves the name null, which gives "".
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return getExtension(displayName);
    }

    /** The extension that belongs to uri's MIME type (for example "jpg" for image/jpeg), or "". */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = context.getContentResolver().getType(uri);
        // Either lookup can give null: the resolver may know no type, and MimeTypeMap may know no
        // extension for it.
        String extension = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return extension == null ? "" : extension;
    }
}
