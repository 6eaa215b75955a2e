package com.zb.wxhbzs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import library.CropHelper;
import library.CropOptions;

/**
 * Base of the app's screens: runs the photo crop for its subclasses. A taken photo (request 128)
 * is handed on to the crop, and a finished crop (request 127) comes to onPhotoCropped with the
 * cropped image's URI.
 */
public abstract class BaseActivity extends Activity {
    private final CropOptions cropOptions = new CropOptions();

    /** Where and how big the crop writes its image. */
    public CropOptions getCropOptions() {
        return cropOptions;
    }

    /** An upload of the cropped image starts. */
    public void onUploadStart(String packageName) {
    }

    /** An upload of the cropped image ended. */
    public void onUploadFinished() {
    }

    /** The crop wrote its image to uri. */
    public void onPhotoCropped(Uri uri) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == CropHelper.REQUEST_CAMERA) {
            startActivityForResult(CropHelper.buildCropIntent(getCropOptions().outputUri, getCropOptions()),
                    CropHelper.REQUEST_CROP);
        } else if (resultCode == RESULT_OK && requestCode == CropHelper.REQUEST_CROP) {
            onPhotoCropped(getCropOptions().outputUri);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
