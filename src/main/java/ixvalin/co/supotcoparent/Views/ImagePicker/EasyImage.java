package ixvalin.co.supotcoparent.Views.ImagePicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ixvalin.co.supotcoparent.Utils.FileNameUtils;

/**
 * Picks an image from the gallery or takes one with the camera, through one chooser. The camera
 * writes into a file in the app's cache (folder EasyImage), handed to it through the FileProvider
 * whose authority is the package name plus ".easyimage.fileprovider" (declared in the manifest
 * with a cache-path for EasyImage/). A gallery image is copied into that folder, so the callback
 * always gets a File.
 */
public class EasyImage implements EasyImageConfig {

    private static final String FOLDER_NAME = "EasyImage";
    private static final String AUTHORITY_SUFFIX = ".easyimage.fileprovider";
    private static final String PREFS_NAME = EasyImage.class.getSimpleName();
    private static final String KEY_CAMERA_PHOTO = "cameraPhoto";
    private static final String KEY_TYPE = "type";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    /**
     * Starts a chooser between the gallery and the camera; its result goes to the activity's
     * onActivityResult with REQ_SOURCE_CHOOSER, and type comes back to the callback.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        // The path is chosen before the chooser opens because a camera result carries no data. The
        // file exists only once the camera writes it.
        File cameraPhoto = new File(imageFolder(activity), "photo_" + System.currentTimeMillis() + ".jpg");
        // commit writes synchronously, so the path and type are stored before another app comes to
        // the front. handleActivityResult reads them back from here.
        preferences(activity).edit()
                .putString(KEY_CAMERA_PHOTO, cameraPhoto.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .commit();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file must lie under the provider's cache-path for EasyImage/, or getUriForFile
        // throws IllegalArgumentException.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY_SUFFIX, cameraPhoto));
        // Lets the camera app write the photo through the content address.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent chooserIntent = Intent.createChooser(galleryIntent, chooserTitle);
        // Adds the camera next to the gallery apps in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        activity.startActivityForResult(chooserIntent, REQ_SOURCE_CHOOSER);
    }

    /**
     * Handles the chooser's result and ignores every other request code. A result without data
     * came from the camera; one with data is the gallery image's address.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQ_SOURCE_CHOOSER) {
            return;
        }
        int type = preferences(activity).getInt(KEY_TYPE, 0);
        // A camera capture with EXTRA_OUTPUT returns no data address, so a missing one means
        // camera. A cancel without data is also reported as CAMERA.
        boolean fromCamera = data == null || data.getData() == null;
        ImageSource source = fromCamera ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        if (fromCamera) {
            // The path stays stored after use, so it names the capture most recently started.
            File photo = lastlyTakenButCanceledPhoto(activity);
            if (photo == null) {
                callbacks.onImagePickerError(new IOException("The camera wrote no photo"), source, type);
            } else {
                callbacks.onImagePicked(photo, source, type);
            }
        } else {
            try {
                callbacks.onImagePicked(pickedImageFile(activity, data.getData()), source, type);
            } catch (IOException e) {
                callbacks.onImagePickerError(e, source, type);
            }
        }
    }

    /** The file of the last camera capture that was started, if the camera wrote it; else null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = preferences(context).getString(KEY_CAMERA_PHOTO, null);
        if (path == null) {
            return null;
        }
        File photo = new File(path);
        return photo.exists() ? photo : null;
    }

    /**
     * A file: address is returned as it is. Anything else is copied into the EasyImage folder,
     * named with the extension from the display name, else from the MIME type. With neither, the
     * name ends in a bare dot, as in "picked_123.".
     */
    private static File pickedImageFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String ext = FileNameUtils.getExtension(context, uri);
        if (ext.equals("")) {
            ext = FileNameUtils.getMimeType(context, uri);
        }
        File picked = new File(imageFolder(context), "picked_" + System.currentTimeMillis() + "." + ext);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(picked);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return picked;
    }

    private static File imageFolder(Context context) {
        File folder = new File(context.getCacheDir(), FOLDER_NAME);
        folder.mkdirs();
        return folder;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
