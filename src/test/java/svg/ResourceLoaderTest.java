package svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zallalio.risik.connection.beans.enums.Regions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.game.GameData;

/** The board as the map view loads it: one element per territory, found again by a tap on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceLoaderTest {

    /** The territory a tap at screen (x, y) hits, with the map zoomed and panned as MapView does. */
    private static String tapped(SvgRenderer map, float zoom, float offsetX, float offsetY, float x, float y) {
        for (SvgElement element : map.getElements()) {
            if (element.getRegion(zoom).contains(Math.round(-offsetX + x), Math.round(-offsetY + y))) {
                return element.getId();
            }
        }
        return null;
    }

    @Test
    public void tapOnTerritoryReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        GameData.setRegion(context.getResources(), Regions.italy);
        List<String> mapIds = new ArrayList<>();
        for (Regions region : GameData.getRegionList()) {
            mapIds.add(region.name());
        }

        SvgRenderer map = ResourceLoader.loadMapRenderer(context, context.getResources().getIdentifier("map_" + Regions.italy.getId(), "raw", context.getPackageName()), mapIds, true);

        assertEquals(20, map.getElements().size());
        assertEquals(388, map.getPicture().getWidth());
        // Lazio spans 68..128 x 48..88 on the map: at zoom 2, panned 100 px left, its centre is at 96, 136.
        assertEquals(Regions.italy_centro_sud_lazio.name(), tapped(map, 2, -100, 0, 96, 136));
        assertEquals(Regions.italy_isole_sicilia.name(), tapped(map, 1, 0, 0, 100, 110));
        // Between two territories nothing is hit.
        assertNull(tapped(map, 1, 0, 0, 66, 60));
    }
}
