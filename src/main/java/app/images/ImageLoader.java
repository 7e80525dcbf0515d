package app.images;

import android.content.Context;
import android.widget.ImageView;

import image.ImageHelper;

/**
 * The app's images: avatars, dice, tanks, cards and the explosion strip, all from the assets.
 */
public class ImageLoader extends ImageHelper {

    private ImageLoader(Context context) {
        super(context);
    }

    public static ImageLoader getInstance(Context context) {
        return (ImageLoader) ImageHelper.getInstance(ImageLoader.class, context);
    }

    /** Shows avatar_&lt;id&gt;.png; a profile without an avatar gets an empty image. */
    public void loadAvatar(Integer id, ImageView view) {
        view.setImageBitmap(id == null ? null : decodeAsset("avatar_" + id + ".png"));
    }
}
