package library;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Intents of the photo crop: pick an image from the gallery and crop it (answered to request
 * 127), take a photo (request 128), and crop a taken photo (request 127). The cropped image is
 * written to the options' output URI.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /** An intent that picks an image from the gallery, for output. */
    public static Intent createPickIntent(Uri output) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /** Picks an image from the gallery and crops it as the options say. */
    public static Intent buildGalleryIntent(CropOptions options) {
        return addCrop(createPickIntent(options.outputUri), options);
    }

    /** Takes a photo into output. */
    public static Intent buildCameraIntent(Uri output) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    /** Crops the image at source as the options say. */
    public static Intent buildCropIntent(Uri source, CropOptions options) {
        return addCrop(new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*"), options);
    }

    private static Intent addCrop(Intent intent, CropOptions options) {
        return intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", options.outputX).putExtra("outputY", options.outputY)
                .putExtra("return-data", false).putExtra(MediaStore.EXTRA_OUTPUT, options.outputUri)
                .putExtra("outputFormat", "PNG");
    }
}
