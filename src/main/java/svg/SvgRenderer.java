/*
 * Draws a Picture through a cached Bitmap that ResourceLoader renders at a scale chosen to match
 * the canvas's maximum bitmap size, capped at 4. The first successful draw renders and caches;
 * later draws only blit that bitmap, scaled down by 1/scale and optionally stretched into given
 * bounds. An Error or Exception during a pass drops the bitmap and retries at half the scale, and
 * recycle frees the bitmaps and releases every SvgElement in the list.
 */
package svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import java.util.List;

public class SvgRenderer {
    /**
     * Raw list of SvgElement set through setElements; recycle releases each element and then
     * clears it.
     */
    private List elements;
    private Picture picture;
    private PictureDrawable pictureDrawable;
    private Bitmap fullBitmap;
    private boolean rendered;
    private boolean failed;
    /**
     * Boxed so that null means no scale has been chosen yet; the first pass sets it and each retry
     * halves it.
     */
    private Float scale;
    private Bitmap cachedBitmap;
    private RectF clipBounds = null;
    private Rect srcRect;
    private RectF dstRect;
    private final RectF bounds;

    SvgRenderer(Picture picture,RectF bounds) {
        this.picture = picture;
        this.pictureDrawable = new PictureDrawable(picture);
        this.bounds = bounds;
    }

    public void draw(Canvas canvas,RectF bounds) {
        // Once rendered, each call takes this path and draws the cached bitmap with the same
        // transform the loop below uses.
        if (rendered) {
            canvas.save();
            canvas.scale(1.0F / scale, 1.0F / scale);
            if (bounds != null && !bounds.isEmpty()) {
                // Bounds are multiplied by scale to undo the 1/scale canvas transform: with scale
                // 2, bounds 0,0,100,50 become a 200 by 100 destination that appears at 100 by 50.
                dstRect.set(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale);
                canvas.drawBitmap(cachedBitmap, srcRect, dstRect, null);
            }
            else
                canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, null);

            canvas.restore();

            return;
        }

        // After a failure the bitmap is dropped and the next pass renders at half the scale;
        // a failure below scale 1 stops further attempts.
        while (!rendered && !failed) {
            try {
                if (cachedBitmap == null) {
                    if (scale == null) {
                        // The scale fills the picture's larger side: a 1000 by 500 picture on a
                        // canvas allowing 8192-pixel bitmaps gets 8.192, which the cap below
                        // lowers to 4.
                        scale = (picture.getWidth() >= picture.getHeight()) ?
                                (float) canvas.getMaximumBitmapWidth() / picture.getWidth () :
                                (float) canvas.getMaximumBitmapHeight() / picture.getHeight();
                        if (scale > 4)
                            scale = 4.0F;
                    }
                    else
                        scale = scale / 2.0F;

                    // The second argument is true whenever draw received bounds, even empty ones.
                    cachedBitmap = ResourceLoader.renderPicture(picture, bounds != null, scale);
                    // A null result leaves rendered false and throws nothing, so the loop runs
                    // again with half the scale.
                    if (cachedBitmap != null) {
                        srcRect = new Rect();
                        srcRect.set(0, 0, cachedBitmap.getWidth(), cachedBitmap.getHeight());
                        dstRect = new RectF();
                    }
                }

                if (cachedBitmap != null) {
                    canvas.save();
                    canvas.scale(1.0F / scale, 1.0F / scale);
                    if (bounds != null && !bounds.isEmpty()) {
                        dstRect.set(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale);
                        canvas.drawBitmap(cachedBitmap, srcRect, dstRect, null);
                    }
                    else
                        canvas.drawBitmap(cachedBitmap, 0.0F, 0.0F, null);

                    canvas.restore();
                    rendered = true;

                }
            }
            catch (Error e) {
                try {
                    Log.e("SVG", e.toString(), e);
                }
                finally {
                    rendered = false;

                    if (cachedBitmap != null) {
                        cachedBitmap.recycle();
                        cachedBitmap = null;
                    }
                    // From the cap the attempts run 4, 2, 1 and 0.5, and a failure at 0.5 sets
                    // failed; failed stays set until recycle, so later draws return without
                    // drawing.
                    if (scale < 1)
                        failed = true;
                }
            }
            catch (Exception e) {
                try {
                    Log.e("SVG", e.toString(), e);
                }
                finally {
                    rendered = false;

                    if (cachedBitmap != null) {
                        cachedBitmap.recycle();
                        cachedBitmap = null;
                    }
                    if (scale < 1)
                        failed = true;
                }
            }
        }
    }

    public List<SvgElement> getElements() {
        return elements;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * scale is not reset here, so the next render starts from half the previous scale instead of
     * recomputing it.
     */
    public void recycle() {
        if (elements != null) {
            for (SvgElement e : (List<SvgElement>) elements)
                e.release();

            elements.clear();
        }

        picture = null;
        pictureDrawable = null;

        if (fullBitmap != null) {
            fullBitmap.recycle();
            fullBitmap = null;
        }

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        rendered = false;
        failed = false;
    }

    void setClipBounds(RectF value) {
        clipBounds = value;
    }

    /**
     * The list is stored by reference, so recycle clears the caller's list too.
     */
    void setElements(List value) {
        elements = value;
    }
}
