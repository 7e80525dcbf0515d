package svg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the SVG pictures in res/raw into renderers: the board maps, with one element per listed
 * territory, and the dice and tank pictures, tinted with a player's colour.
 */
public final class ResourceLoader {

    private ResourceLoader() {
    }

    public static SvgRenderer loadRenderer(Context context, int rawId) {
        return loadTintedRenderer(context, rawId, Color.TRANSPARENT, Color.TRANSPARENT);
    }

    /**
     * The paths filled with searchColor are filled with color.
     */
    public static SvgRenderer loadTintedRenderer(Context context, int rawId, int searchColor, int color) {
        SvgDocument document = load(context, rawId);
        return new SvgRenderer(record(document, searchColor, color, null), new RectF(0, 0, document.getWidth(), document.getHeight()));
    }

    /**
     * Each path whose id is in ids becomes an element of the renderer; with borders, their outlines
     * are drawn on the picture.
     */
    public static SvgRenderer loadMapRenderer(Context context, int rawId, List<String> ids, boolean borders) {
        SvgDocument document = load(context, rawId);
        List<SvgElement> elements = new ArrayList<>();
        for (int i = 0; i < document.getIds().size(); i++) {
            if (ids.contains(document.getIds().get(i))) {
                elements.add(new SvgElement(document.getIds().get(i), document.getPaths().get(i)));
            }
        }
        RectF bounds = new RectF(0, 0, document.getWidth(), document.getHeight());
        SvgRenderer renderer = new SvgRenderer(record(document, Color.TRANSPARENT, Color.TRANSPARENT, borders ? elements : null), bounds);
        renderer.setElements(elements);
        renderer.setClipBounds(bounds);
        return renderer;
    }

    /**
     * Draws the picture on a bitmap scale times its size; without alpha the bitmap is opaque.
     */
    static Bitmap renderPicture(Picture picture, boolean alpha, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale),
                alpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.drawPicture(picture);
        return bitmap;
    }

    private static SvgDocument load(Context context, int rawId) {
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            return SvgDocument.parse(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    private static Picture record(SvgDocument document, int searchColor, int color, List<SvgElement> outlined) {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.round(document.getWidth()), Math.round(document.getHeight()));
        document.render(canvas, searchColor, color);
        if (outlined != null) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2);
            border.setColor(Color.BLACK);
            for (SvgElement element : outlined) {
                canvas.drawPath(element.getPath(), border);
            }
        }
        picture.endRecording();
        return picture;
    }
}
