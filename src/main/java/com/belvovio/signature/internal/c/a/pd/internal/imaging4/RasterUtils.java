package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;

import java.awt.Color;

/**
 * Raster allocation and color helper methods.
 */
public class RasterUtils {

    /**
     * Maximum pixel count for allocateRaster. Zero or a negative value means no limit.
     */
    private static int limit;


    /**
     * Gets the limit.
     *
     * @return The limit.
     */
    public static int getLimit() {
        return limit;
    }

    /**
     * Sets the limit.
     *
     * @param value The value.
     */
    public static void setLimit(int value) {
        limit = value;
    }


    /**
     * Allocates specified rectangle area, shrinking the rectangle while
     * memory is insufficient.
     *
     * @param size The size.
     * @return The RasterBuffer.
     */
    public static RasterBuffer allocateRaster(Rectangle2 size) {
        // On OutOfMemoryError, height is divided by k, and k doubles on each retry. For example,
        // height 1000 becomes 500, then 125, then 15, then 1.
        int k = 2;
        int[] data = null;
        while (data == null) {
            try {
                int length = size.getWidth() * size.getHeight();
                if (getLimit() > 0) {
                    // Exceeding the limit throws FrameworkException2. It is not caught here, so
                    // the rectangle is not shrunk in this case.
                    if (length > getLimit()) {
                        throw new FrameworkException2();
                    }
                }

                data = ArrayUtil.allocate(length);
            } catch (OutOfMemoryError e) {
                if (size.getHeight() > 1) {
                    // Height shrinks first. Once height reaches 1, k is reset to 1, so the shift
                    // below makes it 2 for the first width halving.
                    size.setHeight(size.getHeight() / k);
                    if (size.getHeight() <= 1) {
                        size.setHeight(1);
                        k = 1;
                    }
                } else if (size.getWidth() > 1) {
                    size.setWidth(size.getWidth() / k);
                    if (size.getWidth() < 1) {
                        size.setWidth(1);
                    }
                } else {
                    // A 1x1 raster that still cannot be allocated rethrows the error.
                    throw e;
                }

                k = k << 1;
            }

        }

        // size is modified in place, and the buffer gets a copy of the final size, which may be
        // smaller than requested.
        return new RasterBuffer(size.copy(), data);
    }


    public static Color toArgbColor(Color color) {
        return new Color(color.getRGB(), true);
    }

    /**
     * Creates a color from ARGB components.
     *
     * @param alpha the alpha
     * @param red   the red
     * @param green the green
     * @param blue  the blue
     */
    public static Color colorFromArgb(int alpha, int red, int green, int blue) {
        return new Color(red, green, blue, alpha);
    }

    public static Color colorFromRgb(int red, int green, int blue) {
        return new Color(red, green, blue, 255);
    }

    public static Color colorFromInt(int argb) {
        // Unpacks AARRGGBB. For example, 0x80FF0000 gives alpha 128, red 255, green 0 and blue 0.
        return colorFromArgb((argb >>> 24) & 0xff, (argb >>> 16) & 0xff, (argb >>> 8) & 0xff, argb & 0xff);
    }

    public static int toArgbInt(Color color) {
        return color.getRGB();
    } 

    public static int packArgb(int alpha, int red, int green, int blue) {
        // Each component is masked to 8 bits, so 256 packs as 0.
        return (alpha & 0xff) << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff) << 0;
    }

    public static int packRgb(int red, int green, int blue) {
        return packArgb(255, red, green, blue);
    }

    /**
     * Gets the alpha.
     *
     * @param color The color.
     * @return the alpha
     */
    public static byte getAlpha(int color) {
        // The result is a signed byte, so values above 127 come back negative. Mask with 0xff to
        // get 0..255.
        return (byte) ((color >>> 24) & 0xff);
    }

    /**
     * Gets the red.
     *
     * @param color The color.
     * @return the red
     */
    public static byte getRed(int color) {
        return (byte) (((color & 0x00ff0000) >>> 16) & 0xff);
    }

    /**
     * Gets the green.
     *
     * @param color The color.
     * @return the green
     */
    public static byte getGreen(int color) {
        return (byte) (((color & 0x0000ff00) >>> 8) & 0xff);
    }

    /**
     * Gets the blue.
     *
     * @param color The color.
     * @return the blue
     */
    public static byte getBlue(int color) {
        return (byte) ((color & 0x000000ff) >>> 0);
    }
}
