/*
 * Converts between linear pixel indexes and bitmap coordinates, and packs a colour's red, green
 * and blue into one int through hexadecimal text. LightRenderer uses toPackedInt to read target
 * pixels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorfilter;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PixelHelper {

    /**
     * Row-major mapping: index 25 in a 10-pixel-wide bitmap is (5, 2). An index past the last row
     * yields Color3.empty() instead.
     */
    public static Color3 pixelAt(Bitmap2 bitmap, long index) {
        int x = (int) (index % bitmap.getWidth());
        int y = (int) (index / bitmap.getWidth());
        return x < bitmap.getWidth() && y < bitmap.getHeight() ? bitmap.getPixel(x, y) : Color3.empty();
    }

    /**
     * Uses the same mapping and writes a copy of color into the first bitmap of the array. An
     * index past the last row is ignored.
     */
    public static void setPixelAt(Bitmap2[] bitmaps, long index, Color3 color) {
        int x = (int) (index % bitmaps[0].getWidth());
        int y = (int) (index / bitmaps[0].getWidth());
        if (x < bitmaps[0].getWidth() && y < bitmaps[0].getHeight()) {
            bitmaps[0].setPixel(x, y, color.copy());
        }

    }

    // joins the hex digits of red, green and blue and parses the result as an integer
    public static int toPackedInt(Color3 color) {
        return IntParser.parse(StringHelper.concat(new String[]{StringHelper.format("{0:x}", new Object[]{Byte.valueOf(color.getRed())}), StringHelper.format("{0:x}", new Object[]{Byte.valueOf(color.getGreen())}), StringHelper.format("{0:x}", new Object[]{Byte.valueOf(color.getBlue())})}), 515);
    }

    public static int[] toPackedArray(Bitmap2 bitmap) {
        int[] packed = new int[bitmap.getWidth() * bitmap.getHeight()];

        for (int column = 0; column < bitmap.getWidth(); ++column) {
            for (int row = 0; row < bitmap.getHeight(); ++row) {
                long index = column * bitmap.getWidth() + row;
                packed[(int) index] = toPackedInt(pixelAt(bitmap, index).copy());
            }
        }

        return packed;
    }
}
