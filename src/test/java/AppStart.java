/*
 * Launches one Activity under Robolectric after starting StandInServer once for the class. It lets
 * the main looper run for about three seconds, then prints the visible view tree as indented lines
 * and renders the decor view into a 480x800 PNG under target.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.qihoo.gamead.HttpClientTestRunner;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric: the stand-in server, the Application from the manifest,
 * then the manifest's launcher Activity or the one named by -Dactivity=. Prints the visible
 * screen (id, class, text of each view) and writes target/screen-[Activity].png.
 * Run: mvn -q test -Dtest=AppStart [-Dactivity=com.demo.qihoo.adsdk.TMainActivity]
 */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());

        String name = System.getProperty("activity", "");
        // Without -Dactivity, the loop keeps the last launcher Activity the query returns. With no
        // launcher entry the name stays empty, Class.forName throws, and the test ends on the
        // not-built message.
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
                name = info.activityInfo.name;
            }
        }
        Class<?> cls;
        try {
            // A manifest name with no compiled class ends the test without failing it.
            cls = Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("Activity " + name + " is in the manifest but is not built yet.");
            return;
        }
        // setup() takes the Activity through create, start, resume and visible, so its views exist
        // before the looper runs.
        Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
        // Thirty rounds each advance the looper clock by 100 ms and also sleep in real time.
        // Delays posted up to 3 s then run, and background threads get wall time to post their
        // results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        print(root, "  ");

        // The decor view is measured and laid out at exactly the bitmap's 480x800 before drawing,
        // so the picture has a fixed size whatever the window's own layout was.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + cls.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "-";
        int viewId = view.getId();
        // A non-zero top byte marks a resource id, printed by its entry name (0x7f0a0001 prints
        // its name). Smaller ids print as hex (5 prints 0x5).
        if (viewId != View.NO_ID) {
            // ids that code sets itself have no resource name
            id = (viewId >>> 24) != 0 ? view.getResources().getResourceEntryName(viewId) : "0x" + Integer.toHexString(viewId);
        }
        // Only TextView and its subclasses add their text, in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of recursion adds two spaces, so depth shows as indentation.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
