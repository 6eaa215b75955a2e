package library;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * What a photo crop makes: a square image of outputX x outputY pixels written to outputUri.
 */
public class CropOptions {
    public Uri outputUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop_cache_file.png"));
    public int outputX = 300;
    public int outputY = 300;
}
