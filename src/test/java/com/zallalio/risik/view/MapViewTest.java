package com.zallalio.risik.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.game.GameData;

/** The board as the game shows it: drawn from the map's SVG, panned, zoomed, and a tap reports the territory under it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class MapViewTest {

    private final List<String> tapped = new ArrayList<>();
    private ActivityController<Activity> controller;
    private MapView map;
    private boolean loaded;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void touch(int action, long downTime, long eventTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        map.onTouchEvent(event);
        event.recycle();
    }

    private String tap(float x, float y, long pressMs) {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, x, y);
        touch(MotionEvent.ACTION_UP, down, down + pressMs, x, y);
        return tapped.isEmpty() ? null : tapped.remove(0);
    }

    @Test
    public void loadsTheMapPansZoomsAndReportsTheTappedTerritory() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        GameData.setRegion(activity.getResources(), Regions.italy);
        map = new MapView(activity, null);
        map.setOnViewEventListener(new MapView.OnMapEventListener() {
            @Override
            public void onMapLoaded() {
                loaded = true;
            }

            @Override
            public void onCountryTapped(Country country, boolean longTap) {
                tapped.add(country.getRegion().name() + (longTap ? " long" : ""));
            }

            @Override
            public void onAnimationEnded(boolean finished) {
            }

            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(map, new FrameLayout.LayoutParams(300, 200));
        activity.setContentView(root);
        for (int i = 0; i < 100 && !loaded; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(loaded);
        // One element per territory of the map, with the SVG's outline.
        assertEquals(20, GameData.getCountries().size());
        for (Country country : GameData.getCountries()) {
            country.setTanksColor(TanksColor.rosso);
            country.setTanksNumber(1);
        }
        map.draw(new Canvas(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));

        // Lazio spans 68..128 x 48..88 on the 388 x 224 map, shown at zoom 1.
        assertEquals("italy_centro_sud_lazio", tap(98, 68, 100));
        assertEquals("italy_centro_sud_lazio long", tap(98, 68, 600));
        assertEquals(null, tap(66, 68, 100));

        // Dragged 80 px left, Lazio lies under screen x 20 (Abruzzo did before).
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, 200, 100);
        touch(MotionEvent.ACTION_MOVE, down, down + 50, 120, 100);
        touch(MotionEvent.ACTION_UP, down, down + 100, 120, 100);
        assertEquals("italy_centro_sud_lazio", tap(20, 68, 100));

        // Screen x 118 is map x 198, past Toscana (132..192); the zoom-in button (top right) zooms
        // to 1.1 and scales the offset with it, putting Toscana there.
        assertEquals(null, tap(118, 30, 100));
        assertEquals(null, tap(280, 20, 100));
        assertEquals("italy_centro_nord_toscana", tap(118, 30, 100));

        // A drag 40 px right that the parent cancels still moves the map, and the next tap is a tap.
        down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, down, 118, 30);
        touch(MotionEvent.ACTION_MOVE, down, down + 50, 158, 30);
        touch(MotionEvent.ACTION_CANCEL, down, down + 60, 158, 30);
        assertEquals("italy_centro_nord_toscana", tap(158, 30, 100));
    }
}
