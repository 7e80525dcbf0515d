/*
 * Loads explosion.png from the assets and asks ImageLoader to cut it into ten frames at scale 1.0.
 * Every frame must then be one tenth of the strip's width and its full height, and show the
 * strip's pixels from its own slice.
 */
package app.images;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zallalio.risik.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map's explosion: the strip in the assets split into its frames, as MapView loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ImageLoaderTest {

    @Test
    public void stripIsSplitIntoFrames() throws Exception {
        final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        final Bitmap strip = BitmapFactory.decodeStream(app.getAssets().open("explosion.png"));

        final Bitmap[] frames = ImageLoader.getInstance(app).splitBitmap(strip, 10, 1.0f, 1.0f);

        assertEquals(10, frames.length);
        for (int i = 0; i < frames.length; i++) {
            // Integer division: for a strip 1000 pixels wide, each frame is 100 wide.
            assertEquals(strip.getWidth() / 10, frames[i].getWidth());
            assertEquals(strip.getHeight(), frames[i].getHeight());
            // Pixel (1, 1) of frame i must equal the strip's pixel at x = i * width + 1; for frame
            // 3 of width 100 that is x = 301.
            assertEquals(strip.getPixel(i * frames[i].getWidth() + 1, 1), frames[i].getPixel(1, 1));
        }
    }
}
