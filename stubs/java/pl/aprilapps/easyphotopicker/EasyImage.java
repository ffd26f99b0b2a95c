// Stand-in for the EasyImage photo picker (not served): starts the gallery or camera for a result
// and turns the result into an image file in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts a gallery or camera activity under its own request code and keeps the caller's type in
 * one static field; handleActivityResult then copies the gallery pick, or writes the camera
 * bitmap, into a new JPEG in the cache directory before calling back.
 */
public class EasyImage {

    private static final int REQ_GALLERY = 0x3470;
    private static final int REQ_CAMERA = 0x3471;

    // The caller's type, handed back with the picked image.
    private static int pickType;

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    public static void openGallery(Activity activity, int type) {
        pickType = type;
        activity.startActivityForResult(galleryIntent(), REQ_GALLERY);
    }

    public static void openGallery(Fragment fragment, int type) {
        pickType = type;
        fragment.startActivityForResult(galleryIntent(), REQ_GALLERY);
    }

    public static void openCamera(Activity activity, int type) {
        pickType = type;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    public static void openCamera(Fragment fragment, int type) {
        pickType = type;
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) {
            return;
        }
        ImageSource source = requestCode == REQ_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, pickType);
            return;
        }
        try {
            File file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + ".jpg");
            if (source == ImageSource.GALLERY) {
                copy(activity, data, file);
            } else {
                // Without an output file the camera answers with the picture as a bitmap.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
            callbacks.onImagePicked(file, source, pickType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, pickType);
        }
    }

    private static void copy(Context context, Intent data, File file) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
