/*
 * Grows or shrinks the -1 regions of a two-valued byte bitmap by one pixel. Each public method
 * scans a bitmap built from src with findPixels for pixels of one value that touch the other value
 * in their 3x3 window, then rewrites them all with setPixels; collecting first and writing
 * afterwards keeps a single pass from cascading across the image.
 */
package com.belvovio.signature.internal.binarization;

import java.util.ArrayList;
import java.util.List;

public class Thinning {
    protected static final byte FOREGROUND = (byte)-1;
    protected static final byte BACKGROUND = (byte)0;

    /**
     * Every 0 pixel touching a -1 pixel becomes -1; because hasMatchingNeighbor counts the area
     * beyond the edge as -1, every 0 pixel on the border also becomes -1.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 thinForeground(com.belvovio.signature.internal.bitmap.ByteBitmap2 src) {
        com.belvovio.signature.internal.bitmap.ByteBitmap2 dst = new com.belvovio.signature.internal.bitmap.ByteBitmap2(src);
        setPixels(dst, findPixels(dst, (byte)0, (byte)-1), (byte)-1);
        return dst;
    }

    /**
     * Every -1 pixel touching a 0 pixel becomes 0; here only in-image neighbours decide, so border
     * pixels are not forced.
     */
    public static com.belvovio.signature.internal.bitmap.ByteBitmap2 thinBackground(com.belvovio.signature.internal.bitmap.ByteBitmap2 src) {
        com.belvovio.signature.internal.bitmap.ByteBitmap2 dst = new com.belvovio.signature.internal.bitmap.ByteBitmap2(src);
        setPixels(dst, findPixels(dst, (byte)-1, (byte)0), (byte)0);
        return dst;
    }

    protected static void setPixels(com.belvovio.signature.internal.bitmap.ByteBitmap2 bitmap, List<com.belvovio.signature.internal.point.ShortPoint> points, byte value) {
        byte[] data = bitmap.data;
        for (int i = 0; i < points.size(); i++) {
            com.belvovio.signature.internal.point.ShortPoint point = points.get(i);
            data[((point.y * bitmap.width) + point.x)] = value;
        }
    }

    /**
     * Coordinates are stored as short, so they are exact only up to 32767.
     */
    protected static List<com.belvovio.signature.internal.point.ShortPoint> findPixels(com.belvovio.signature.internal.bitmap.ByteBitmap2 bitmap, byte value, byte neighborValue) {
        List list = new ArrayList();
        byte[] data = bitmap.data;
        for (int y = 0; y < bitmap.height; y++) {
            for (int x = 0; x < bitmap.width; x++) {
                if ((data[((y * bitmap.width) + x)] == value) && hasMatchingNeighbor(bitmap, neighborValue, x, y)) {
                    list.add(new com.belvovio.signature.internal.point.ShortPoint((short)x, (short)y));
                }
            }
        }
        return list;
    }

    /**
     * The window includes the pixel itself, which never matches under findPixels because it asks
     * for the other value. Interior pixels index all eight neighbours directly since x ± 1 and y ±
     * 1 stay in range, while border pixels need the bounds check.
     */
    protected static boolean hasMatchingNeighbor(com.belvovio.signature.internal.bitmap.ByteBitmap2 bitmap, byte value, int x, int y) {
        byte[] data = bitmap.data;
        if ((0 == x) || (bitmap.width - 1 == x) || (0 == y) || (bitmap.height - 1 == y)) {
            if (-1 == value)
                return true;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx;
                    int ny = y + dy;
                    if (((((nx) >= (0)) && ((bitmap.width) > (nx))) && ((((ny) >= (0)) && ((bitmap.height) > (ny))))) && (data[((ny * bitmap.width) + nx)] == value))
                        return true;
                }
            }
        }
        else {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    if (data[(((y + dy) * bitmap.width) + (x + dx))] == value)
                        return true;
                }
            }
        }
        return false;
    }
}
