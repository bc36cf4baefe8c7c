package dk.cydatix.mbo.utils.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.utils.StorageUtils;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.utils.Utils;

import java.io.File;

/**
 * Blurs bitmaps in plain Java, and prepares the blurred weather background ahead of the weather
 * screens.
 */
public final class Blur {

    /**
     * The file the weather screens read; the same name they build.
     */
    private static final String BLURRED_IMG_PATH = "blurred_image.png";
    private static final int BLUR_RADIUS = 36;

    private Blur() {
    }

    /**
     * Decodes the weather background at half size, blurs it and stores it in the image cache
     * directory, on a background thread. Does nothing when the file exists.
     */
    public static void prepareBlurImage(Context context) {
        final Context appContext = context.getApplicationContext();
        final File blurredImage = new File(StorageUtils.getCacheDirectory(appContext) + BLURRED_IMG_PATH);
        if (blurredImage.exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                final Bitmap image = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.weather_bg, options);
                if (image != null) {
                    Utils.storeImage(fastblur(appContext, image, BLUR_RADIUS), blurredImage);
                }
            }
        }).start();
    }

    /**
     * A blurred copy of the bitmap: three box blurs of the given radius in each direction, which
     * come close to a gaussian blur. The source is left as it is.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        final Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        final int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, r);
            boxBlur(buffer, pixels, h, w, r);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each row of src (width w, height h) with a sliding window of 2r+1 pixels and writes
     * the result transposed into dst, so a second call blurs the columns.
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        final int window = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            final int row = y * w;
            int a = 0, red = 0, green = 0, blue = 0;
            for (int i = -r; i <= r; i++) {
                final int p = src[row + Math.min(w - 1, Math.max(0, i))];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = ((a / window) << 24) | ((red / window) << 16) | ((green / window) << 8) | (blue / window);
                final int out = src[row + Math.max(0, x - r)];
                final int in = src[row + Math.min(w - 1, x + r + 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                blue += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
