package com.belvovio.signature.internal.c.a.i.internal.effects;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.Color2;

/**
 * Drawing utility methods.
 */
public final class PixelUtils {

    /**
     * Gets the n-th pixel in an image.
     *
     * @param in an image.
     * @param n n-th pixel.
     * @return A pixel
     */
    public static Color2 pixelAt(Bitmap2 in, long n) {
        int y = Convert2.toInt32(Long.valueOf(n % in.getWidth()));
        int x = Convert2.toInt32(Long.valueOf(n / in.getWidth()));
        if (y < in.getWidth() && x < in.getHeight()) {
            return in.getPixel(y, x);
        } else {
            return Color2.getEmpty();
        }
    }

    /**
     * Sets the n-th pixel on an image
     *
     * @param in an image.
     * @param n n-th pixel.
     */
    public static void setPixelAt(Bitmap2 in, long n, Color2 color) {
        int y = Convert2.toInt32(Long.valueOf(n % in.getWidth()));
        int x = Convert2.toInt32(Long.valueOf(n / in.getWidth()));
        if (y < in.getWidth() && x < in.getHeight()) {
            in.setPixel(y, x, color);
        }
    }

    /**
     * Creates hashcode for a pixel.
     *
     * @param c a color
     * @return A hashcode.
     */
    public static int colorHash(Color2 c) {
        // Red, green and blue are each hex-formatted and concatenated before parsing; alpha takes
        // no part.
        String r = StringFormatter.format("{0:x}", new Object[]{c.getR()});
        String g = StringFormatter.format("{0:x}", new Object[]{c.getG()});
        String b = StringFormatter.format("{0:x}", new Object[]{c.getB()});
        String result = StringFormatter.concat(new String[]{r, g, b});
        return IntParser.parse(result, 515); // 512 + 3
    }

    /**
     * Converts an image to an array of pixel values.
     *
     * @param in image.
     * @return array of pixel values.
     */
    public static int[] toPixelArray(Bitmap2 in) {
        int n = in.getWidth();
        int[] out = new int[n * in.getHeight()];
        for (int y = 0; y < in.getHeight(); ++y) {
            for (int x = 0; x < n; ++x) {
                // Position is y * width + x computed in long, so the product cannot overflow
                // before the cast. The array length itself is width * height in int.
                long pos = y * (long) n + x;
                Color2 c = pixelAt(in, pos);
                out[(int) pos] = colorHash(c);
            }
        }
        return out;
    }

    private PixelUtils()  {

    }

}
