/*
 * Holds one named SVG shape: its path, bounds computed once, a Region cached per scale, and
 * optional text lines placed relative to the bounds' center. layoutTexts fills the parallel size
 * and position arrays the text getters return, and release drops the path, bounds and region.
 * Because release nulls bounds and path, getRegion and a layoutTexts call with lines need to run
 * before it.
 */
package svg;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

public class SvgElement {
    private final String id;
    private Path path;
    private RectF bounds;
    private String[] texts;
    private Region cachedRegion;
    private float lastScale;
    private float[] textSizes;
    private float[] textXs;
    private float[] textYs;

    SvgElement(String id, Path path) {
        this.id = id;
        this.path = path;
        bounds = new RectF();
        // Bounds are computed here only, with exact set to true, so later changes to the Path are
        // not reflected in getBounds.
        path.computeBounds(bounds, true);
    }

    public RectF getBounds() {
        return bounds;
    }

    public String getId() {
        return id;
    }

    public Path getPath() {
        return path;
    }

    public Region getRegion(float scale) {
        // Rebuilt when absent or when the scale differs from the previous call; the float
        // comparison is exact, so 2.0 then 2.0 reuses the cache while 2.0 then 2.0001 rebuilds.
        if (cachedRegion == null || lastScale != scale) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            Path dst = new Path();
            path.transform(matrix, dst);
            RectF scaledBounds = new RectF();
            dst.computeBounds(scaledBounds, true);
            // The clip rectangle truncates the scaled bounds to ints (a right edge of 10.7 becomes
            // 10), and setPath then limits the path's area to that rectangle.
            cachedRegion = new Region(new Rect(((int) scaledBounds.left), ((int) scaledBounds.top), ((int)scaledBounds.right), ((int)scaledBounds.bottom)));
            cachedRegion.setPath(dst, cachedRegion);
            lastScale = scale;
        }

        return cachedRegion;
    }

    public String[] getTexts() {
        return texts;
    }

    public float[] getTextSizes() {
        return textSizes;
    }

    public float[] getTextXs() {
        return textXs;
    }

    public float[] getTextYs() {
        return textYs;
    }

    /**
     * Texts and the layout arrays are kept; only bounds, path and the cached region are dropped.
     */
    public void release() {
        bounds = null;

        if (path != null) {
            path.reset();
            path = null;
        }

        cachedRegion = null;
    }

    public void layoutTexts(String[] texts) {
        // Null or empty texts skip layout and are simply stored, leaving any earlier size and
        // position arrays in place.
        if (texts != null && texts.length > 0) {
            int i;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC));
            float[] tSizes = new float[texts.length];
            float[] widths = new float[texts.length];
            // Sizing starts at 26; the loop below stops once size reaches 2, so no line gets a
            // smaller size.
            int size = 0x1A;

            // Shrink the text size until each line fits the element's width; the size carries over to later lines.
            for (i = 0; i < texts.length; ++i) {
                paint.setTextSize(((float) size));
                tSizes[i] = ((float)size);
                widths[i] = paint.measureText(texts[i]);

                while (size > 2) {
                    // A line fits when its width plus 10 is at most the bounds width, so a
                    // 100-wide element accepts lines measuring 90 or less.
                    if (widths[i] + 10.0F <= bounds.width())
                        break;

                    paint.setTextSize(((float)--size));
                    tSizes[i] = ((float)size);
                    widths[i] = paint.measureText(texts[i]);
                }
            }

            textSizes = new float[texts.length];

            textXs = new float[texts.length];

            textYs = new float[texts.length];

            float textY = 0.0F;

            for (i=0; i < texts.length; ++i) {
                paint.setTextSize(tSizes[i]);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4.0F);
                paint.setColor(-16777216);
                // The first line steps 16 from the center and each later one 8 more plus its own
                // ascent+descent; with ascent+descent at -15 (ascent is negative), tHeight goes
                // -31 then -54, putting baselines 31 and 54 below the center.
                float  tHeight = i == 0 ? 16.0F : 8.0F;
                tHeight = textY - tHeight + (paint.ascent() + paint.descent());
                textY = tHeight;
                textSizes[i] = tSizes[i];
                // Each line is centered horizontally using the width measured in the sizing loop
                // at its final size.
                textXs[i] = bounds.centerX() - widths[i] / 2.0F;
                textYs[i] = bounds.centerY() - tHeight;
            }
        }

        // texts is stored even when null or empty, replacing any earlier lines.
        this.texts = texts;
    }
}
