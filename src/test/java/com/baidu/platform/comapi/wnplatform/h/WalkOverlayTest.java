/*
 * Robolectric tests that feed the singletons a.b() and c.b() parallel int arrays (x, y and a third
 * value for each point), then check the MarkerOptions each one keeps in its items list. Native
 * graphics mode is needed because the second test compares icon bitmaps pixel by pixel with
 * sameAs.
 */
package com.baidu.platform.comapi.wnplatform.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.platform.comapi.wnplatform.a_2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the labels are told apart by their pixels
public class WalkOverlayTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void turnIconsGetOneMarkerAPointAndSkipKindsOutOfRange() {
        // The test expects the middle point, whose kind is 99, to be skipped. That leaves two
        // markers, the second at latitude 41 (from y) and longitude 118 (from x).
        a.b().a(activity, new int[] {116, 117, 118}, new int[] {39, 40, 41}, new int[] {0, 99, 1});
        // The same list object is read after the next call, so the test expects it to be cleared
        // and refilled rather than replaced.
        List<MarkerOptions> markers = a.b().items;
        assertEquals(2, markers.size());
        assertEquals(41, markers.get(1).position.latitude, 0);
        assertEquals(118, markers.get(1).position.longitude, 0);
        assertTrue(markers.get(0).icon.bitmap.getHeight() > 0);

        a.b().a(activity, new int[] {120}, new int[] {30}, new int[] {2});
        assertEquals(1, markers.size());
    }

    @Test
    public void waypointsShowTheirIndexOnlyInMode2() {
        // a_2.a() is one shared instance, so each call's mode is set just before that call.
        a_2.a().mode = 0;
        c.b().a(activity, new int[] {116, 117}, new int[] {39, 40}, new int[] {1, 2});
        List<MarkerOptions> markers = c.b().items;
        assertEquals(2, markers.size());
        Bitmap fixed = markers.get(0).icon.bitmap;
        // In mode 0 both waypoints are expected to get pixel-identical icons.
        assertTrue(fixed.sameAs(markers.get(1).icon.bitmap));

        a_2.a().mode = 2;
        c.b().a(activity, new int[] {116, 117}, new int[] {39, 40}, new int[] {1, 2});
        assertEquals(40, markers.get(1).position.latitude, 0);
        // In mode 2 each icon is expected to differ from the mode-0 icon and from the other icon,
        // because it shows its own index.
        assertFalse(fixed.sameAs(markers.get(0).icon.bitmap));
        assertFalse(markers.get(0).icon.bitmap.sameAs(markers.get(1).icon.bitmap));
    }
}
