package ixvalin.co.supotcoparent.Views.ImagePicker;

import java.io.File;

/**
 * What EasyImage.handleActivityResult reports. Errors and cancels do nothing unless overridden.
 */
public abstract class DefaultCallback {

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    /**
     * EasyImage.handleActivityResult never passes a null file here; a missing camera photo goes to
     * onImagePickerError instead.
     */
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
