package pl.droidsonroids.gif;

import android.content.Context;

/**
 * Stand-in for android-gif-drawable's library loader (an AAR with native code that the JVM
 * cannot load). Loading the native library is all it did; the app needs nothing of it here.
 */
public class s {
    public static void a(Context context) {
    }
}
