/*
 * Decodes images from app assets and file paths into bitmaps, optionally downsampled toward a
 * requested width and height. SVG and gzipped SVG assets are rendered onto a white canvas, and
 * other formats go through BitmapFactory. Asset results are cached as PNG files under
 * "decoded/WxH" subdirectories supplied by the application's API client. A full-size copy in
 * "decoded/0x0" lets later requests for other sizes be sampled from disk instead of decoding the
 * asset again. One shared instance is created by reflection through getInstance.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.zip.GZIPInputStream;

import app.core.BaseApplication;

import svg.SvgDocument;
import svg.SvgParseException;

public abstract class ImageHelper {

	/**
	 * Sends an image to the wrapped image view if there is one, otherwise to the menu item if
	 * there is one, and otherwise does nothing.
	 */
	public static class ViewTarget {

		private final ImageView imageView;
		private final MenuItem menuItem;

		public ViewTarget(ImageView imageView) {
			this.imageView = imageView;
			this.menuItem = null;
		}

		public void setDrawable(Drawable drawable) {
			if (this.imageView == null) {
				if (this.menuItem != null) {
					this.menuItem.setIcon(drawable);
				}
			} else {
				this.imageView.setImageDrawable(drawable);
			}
		}

		public void setResource(int resource) {
			if (this.imageView == null) {
				if (this.menuItem != null) {
					this.menuItem.setIcon(resource);
				}
			} else {
				this.imageView.setImageResource(resource);
			}
		}

	}

	/**
	 * Volatile, so the double-checked locking in getInstance never hands out a partly built object
	 * to another thread.
	 */
	private static volatile ImageHelper instance = null;

	private final BaseApplication baseApplication;

	// Looks up a decoded copy in the cache; falls back to sampling the full-size cached copy.
	private Bitmap getCachedBitmap(String key, int reqWidth, int reqHeight) {
		// Only the last path segment names the cache file, so the key "icons/flag.svg" at 64x32
		// maps to "decoded/64x32/flag.svg.png".
		int index = key.lastIndexOf(File.separator);
		String baseDir = "decoded/" + reqWidth + "x" + reqHeight;
		if (index != -1) {
			key = key.substring(index + 1);
		}
		File file = new File(getApplication().getServices().getApiClient().getSubDirectory(baseDir), key + ".png");
		if (file.exists()) {
			return decodeFile(file);
		} else if (reqWidth > 0 && reqHeight > 0) {
			file = new File(getApplication().getServices().getApiClient().getSubDirectory("decoded/0x0"), key + ".png");
			if (file.exists()) {
				Bitmap result = decodeFileSampled(file, reqWidth, reqHeight);
				// Stores the sampled result so the next request at this size hits the exact cache
				// file.
				saveToCache(key, result, reqWidth, reqHeight);
				return result;
			}
		}
		return null;
	}

	private void saveToCache(String key, Bitmap result, int reqWidth, int reqHeight) {
		if (result == null) {
			return;
		}
		int index = key.lastIndexOf(File.separator);
		String baseDir = "decoded/" + reqWidth + "x" + reqHeight;
		if (index != -1) {
			key = key.substring(index + 1);
		}
		File file = new File(getApplication().getServices().getApiClient().getSubDirectory(baseDir), key + ".png");
		savePng(result, file);
	}

	protected static ImageHelper getInstance(Class<? extends ImageHelper> cls, Context context) {
		if (instance == null) {
			synchronized (ImageHelper.class) {
				if (instance == null) {
					try {
						// The subclass must declare a constructor taking a single Context; it may
						// be private because it is made accessible here.
						Constructor<? extends ImageHelper> constructor = cls.getDeclaredConstructor(Context.class);
						constructor.setAccessible(true);
						// If construction fails, instance stays null and this call returns null.
						instance = constructor.newInstance(context);
					} catch (Exception e) {
						// do nothing.
					}
				}
			}
		}
		// The first class to succeed wins; a later call with an unrelated class gets a
		// ClassCastException from the cast.
		return cls.cast(instance);
	}

	protected ImageHelper(Context context) {
		this.baseApplication = (BaseApplication) context.getApplicationContext();
	}

	/**
	 * Both requested dimensions must be positive; callers only call this in that case. Example: a
	 * 400x300 source at 100x100 gives a width ratio of 4 and a height ratio of 3, so the result is
	 * 3.
	 */
	public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value.
			return Math.max(1, Math.min(heightRatio, widthRatio));
		}
		return 1;
	}

	public final Bitmap decodeAsset(String path) {
		return decodeAssetSampled(path, 0, 0);
	}

	public final Bitmap decodeFile(File file) {
		return file == null ? null : decodePath(file.getAbsolutePath());
	}

	public final Bitmap decodePath(String path) {
		return decodePathSampled(path, 0, 0);
	}

	public final BitmapDrawable loadDrawable(String path) {
		try {
			Bitmap b = decodeAsset(path);
			// Tagging the bitmap with the display density keeps the drawable from being rescaled.
			// A null bitmap throws here and is caught, so the method returns null.
			b.setDensity(this.baseApplication.getResources().getDisplayMetrics().densityDpi);
			return new BitmapDrawable(this.baseApplication.getResources(), b);
		} catch (Exception e) {
			// Do nothing.
		}
		return null;
	}

	public final Bitmap decodeAssetSampled(String path, int reqWidth, int reqHeight) {
		InputStream is = null;
		try {
			Bitmap retVal = getCachedBitmap(path, reqWidth, reqHeight);
			if (retVal != null) {
				return retVal;
			}
			is = this.baseApplication.getResources().getAssets().open(path);
			SvgDocument svg = null;
			// The extension check ignores case, so "LOGO.SVG" is also rendered as vector data.
			if (path.toLowerCase().endsWith(".svg")) {
				svg = SvgDocument.parse(is);
			} else if (path.toLowerCase().endsWith(".svgz")) {
				svg = SvgDocument.parse(new GZIPInputStream(is));
			}

			if (svg != null) {
				// The SVG's intrinsic size is truncated to whole pixels, and the white fill gives
				// transparent areas an opaque background.
				retVal = Bitmap.createBitmap((int) svg.getWidth(), (int) svg.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(retVal);
				canvas.drawARGB(255, 255, 255, 255);
				svg.render(canvas);
				// Saves the full-size render to "decoded/0x0" so other sizes can later be sampled
				// from it.
				saveToCache(path, retVal, 0, 0);
				if (reqWidth > 0 && reqHeight > 0) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.outWidth = canvas.getWidth();
					options.outHeight = canvas.getHeight();
					// Example: a 512x512 SVG requested at 100x100 gives a sample size of 5, a
					// scale of 0.2 and a 102x102 result.
					int sampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
					options.inSampleSize = sampleSize;
					float scaleFactor = 1.0f / sampleSize;
					retVal = scaleBitmap(retVal, scaleFactor, scaleFactor);
				}
			} else {
				// This call also closes the stream; the later close in the finally block ignores
				// any error.
				retVal = decodeStreamSampled(is, reqWidth, reqHeight);
			}
			saveToCache(path, retVal, reqWidth, reqHeight);
			return retVal;
		} catch (IOException e) {
			// do nothing
		} catch (SvgParseException e) {
			Log.e("ImageHelper", "decodeSampledBitmapFromAssets decoding " + path, e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					// do nothing
				}
			}
		}
		return null;
	}

	public final Bitmap decodeFileSampled(File file, int reqWidth, int reqHeight) {
		return file == null ? null : decodePathSampled(file.getAbsolutePath(), reqWidth, reqHeight);
	}

	public final Bitmap decodePathSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = null;
		if (reqWidth > 0 && reqHeight > 0) {
			options = new BitmapFactory.Options();
			// The first pass reads only the image bounds, which are needed to pick the sample size
			// before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
		}
		// With null options the file is decoded at full size.
		return BitmapFactory.decodeFile(path, options);
	}

	public final Bitmap decodeStreamSampled(InputStream is, int reqWidth, int reqHeight) {
		Bitmap bitmap;
		BitmapFactory.Options options = null;
		BufferedInputStream bis = null;
		try {
			if (reqWidth > 0 && reqHeight > 0) {
				options = new BitmapFactory.Options();
				bis = new BufferedInputStream(is);
				// The mark lets reset rewind to the start after the bounds-only pass has consumed
				// the header.
				bis.mark(bis.available());
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bis, null, options);
				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
				options.inJustDecodeBounds = false;
				bis.reset();
				is = bis;
			}
			bitmap = BitmapFactory.decodeStream(is, null, options);
			// Hardware bitmaps keep their pixels out of normal reach, so they are copied to a
			// mutable ARGB_8888 bitmap.
			if (Build.VERSION.SDK_INT >= 26 && bitmap != null && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			}
		} catch (Exception e) {
			bitmap = null;
		} finally {
			try {
				if (bis != null) {
					bis.close();
				} else {
					// Closing the buffered wrapper also closes the stream it wraps, so only one
					// close is needed.
					is.close();
				}
			} catch (Exception e) {
				// do nothing.
			}
		}
		return bitmap;
	}

	protected BaseApplication getApplication() {
		return this.baseApplication;
	}

	public final Bitmap scaleBitmap(Bitmap src, float scaleX, float scaleY) {
		// Filtering is off, so pixels are picked without smoothing; a 100x50 source at 1.5 becomes
		// 150x75.
		return Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scaleX), Math.round(src.getHeight() * scaleY),
				false);
	}

	public final Bitmap[] splitBitmap(Bitmap src, int numCols, float scaleX, float scaleY) {
		// A hardware bitmap cannot be drawn into the software canvas below, so it is copied first.
		if (Build.VERSION.SDK_INT >= 26 && src.getConfig() == Bitmap.Config.HARDWARE) {
			src = src.copy(Bitmap.Config.ARGB_8888, true);
		}
		// Integer division drops any leftover columns on the right: 302 pixels in 4 columns gives
		// four 75-pixel tiles and loses 2.
		int width = src.getWidth() / numCols;
		int height = src.getHeight();
		Bitmap[] retVal = new Bitmap[numCols];
		for (int i = 0; i < numCols; i++) {
			Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dest);
			// Shifting the source left by i tile widths places the i-th tile at the destination's
			// origin.
			canvas.drawBitmap(src, -i * width, 0, null);
			Bitmap scaledDest = Bitmap.createScaledBitmap(dest, Math.round(width * scaleX), Math.round(height * scaleY),
					false);
			// The unscaled tile is freed at once; only the scaled copy is returned.
			dest.recycle();
			retVal[i] = scaledDest;
		}
		return retVal;
	}

	public final void savePng(Bitmap bitmap, File file) {
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG, 100);
	}

	public final void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		if (file.exists()) {
			// Any old file is removed before writing. If compressing fails, the error is only
			// logged and nothing is returned to signal it.
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(format, quality, out);
			out.flush();
		} catch (Exception e) {
			Log.e("ImageHelper", e.toString(), e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
	}

}
