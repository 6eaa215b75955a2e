/*
 * Tests the floating icon in exchange mode. With the ANMOB_MODE meta value set and the app in
 * front, the single overlay has to become visible with a width of 56. Synthetic touches then drag
 * it: its window x must follow the finger and be saved to the settings_position preferences, and y
 * must stop at the screen edge. A press and release without movement must open
 * ExchangeAppActivity.
 */
package com.qihoo.gamead.suspend;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.qihoo.gamead.AdSdk;
import com.qihoo.gamead.activity.ExchangeAppActivity;
import com.qihoo.gamead.anmob.AnmobAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {

    /**
     * A touch at that screen point; the finger stays on the icon, which follows it.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The raw coordinates carry the screen point, while the local location stays at 5,5 so
        // each event falls inside the icon.
        event.setLocation(5, 5);
        view.dispatchTouchEvent(event);
        // Idling the main looper runs the work the touch handler posted before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inExchangeModeTheIconShowsInFrontMovesWhenDraggedAndOpensTheWall() throws Exception {
        AdSdk.reset();
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.meta(app, "ANMOB_MODE", "exchange");
        AnmobAgent.init(app);
        AdSdk.foreground(app);
        AdSdk.waitFor("icon shown", () -> AdSdk.overlays().size() == 1 && AdSdk.overlays().get(0).getVisibility() == View.VISIBLE);
        View icon = AdSdk.overlays().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        assertEquals(56, params.width);
        int x = params.x;
        int y = params.y;

        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_MOVE, 130, 90);
        // Moving from 100 to 130 shifts the window by 30; the -10 change in y is not checked.
        assertEquals(x + 30, params.x);
        assertEquals(x + 30, app.getSharedPreferences("settings_position", Context.MODE_PRIVATE).getInt("position_x", -1));
        // Moving to -900,-900 goes far past the top-left corner, and y stops at 0.
        touch(icon, MotionEvent.ACTION_MOVE, -900, -900);
        assertEquals("stops at the screen's edge", 0, params.y);
        touch(icon, MotionEvent.ACTION_UP, -900, -900);
        assertNull("a drag is no tap", shadowOf(app).getNextStartedActivity());

        // A DOWN and an UP at the same point count as a tap.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(ExchangeAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
