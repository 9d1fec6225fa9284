/*
 * Clips a drawn bitmap to its visible size, checks a rectangle against a bound, and runs two
 * per-pixel loops over a coverage mask. copyWithAlpha mixes one flat color into a destination, and
 * blendRows mixes gamma-mapped pixels of a scaled source. Both weight pixels with 16.16
 * fixed-point tables indexed by the mask value. Sizes and start offsets travel in Rectangle and
 * RectangleF fields and are read back by the getters noted at each loop.
 */
package com.belvovio.signature.internal.ported.core.imaging.internal.raster;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.core.imaging.system.collections.Generic.List;

public final class ImageBlitter {
    /**
     * Returns the smallest height of the destination bitmap, the source
     * bitmap and the rectangle, and stores their smallest width in cx[0].
     */
    public static int computeClip(Bitmap2 src, Bounds rect, int[] cx, GammaBitmap dest) {
        int cy = dest.getHeight();
        if (src.getHeight() < cy) {
            cy = src.getHeight();
        }
        if (rect.getHeight() < cy) {
            cy = rect.getHeight();
        }
        cx[0] = dest.getWidth();
        if (src.getWidth() < cx[0]) {
            cx[0] = src.getWidth();
        }
        if (rect.getWidth() < cx[0]) {
            cx[0] = rect.getWidth();
        }
        return cy;
    }

    /**
     * Returns bounds when it is given, otherwise rectangle, throwing an
     * ArgumentException if bounds do not lie within rectangle.
     */
    public static Bounds intersect(Bounds bounds, Bounds rectangle) {
        if (bounds != null) {
            // Edges equal to the rectangle's pass; only an edge strictly outside it throws, and
            // the message gives both rectangles.
            if (bounds.getLeft() < rectangle.getLeft() || bounds.getTop() < rectangle.getTop() || bounds.getRight() > rectangle.getRight() || bounds.getBottom() > rectangle.getBottom()) {
                throw new ArgumentException(StringFormatter.concat(new String[]{"rectangle out of bounds", "bounds=(", IntParser.toText(bounds.getLeft()), ",", IntParser.toText(bounds.getTop()), ",", IntParser.toText(bounds.getRight()), ",", IntParser.toText(bounds.getBottom()), "),rect=(", IntParser.toText(rectangle.getLeft()), ",", IntParser.toText(rectangle.getTop()), ",", IntParser.toText(rectangle.getRight()), ",", IntParser.toText(rectangle.getBottom()), ")"}));
            } else {
                return bounds;
            }
        }
        return rectangle;
    }

    /**
     * Blends the first buffer of the list into the second one through the
     * mask, advancing the source position by the fractional step given in
     * the transform.
     */
    public static void blendRows(Bitmap2 mask, OneBppIndexedSource source, Rectangle destRect, List<OneBppIndexedSource> buffers, RectangleF transform, int[] gammaTable, int[] intMap) {
        // Geometry comes from getters: destRect X is the row count, Height the column count, and Y
        // plus Width the first source pixel index. transform X and Width are the starting column
        // and row fractions, Y the output pixels per source pixel, and Height the full-coverage
        // level.
        float ny = transform.getWidth();
        int dstIndex = destRect.getY();
        OneBppIndexedSource sourceBuffer = buffers.get_Item(0);
        OneBppIndexedSource destBuffer = buffers.get_Item(1);
        byte[] srcBuf = sourceBuffer.getPixels();
        byte[] dstBuf = destBuffer.getPixels();
        int dstRed = destBuffer.getRedOffset();
        int dstGrn = destBuffer.getGreenOffset();
        int dstBlu = destBuffer.getBlueOffset();
        int srcRed = sourceBuffer.getRedOffset();
        int srcGrn = sourceBuffer.getGreenOffset();
        int srcBlu = sourceBuffer.getBlueOffset();
        int dstSize = destBuffer.getPixelSize();
        int srcSize = sourceBuffer.getPixelSize();
        int cx = destRect.getX();
        int cy = destRect.getHeight();
        int level = TypeHelper.roundToInt(transform.getHeight());
        for (int i = 0; i < cx; i++) {
            // Each row restarts at the same source column, counted from dstIndex, which holds the
            // start of the current source row.
            int sidx = (dstIndex + destRect.getWidth()) * sourceBuffer.getPixelSize();
            double px = transform.getX();
            // midx addresses row i of the destination and midk row i of the mask.
            int midx = PathExecutor.getPixelOffset(destBuffer, i, 0);
            int midk = mask.getLineOffset(i);
            for (int j = 0; j < cy; j++) {
                int alpha = mask.getIndexAt(midk + j);
                if (alpha > 0) {
                    // Full coverage copies the source bytes without the gamma table. Partial
                    // coverage mixes the gamma-mapped source with the old destination; with 4
                    // steps, coverage 1 gives fpAlpha 16384, that is one quarter source and three
                    // quarters destination.
                    if (alpha >= level) {
                        dstBuf[midx + dstRed] = srcBuf[sidx + srcRed];
                        dstBuf[midx + dstGrn] = srcBuf[sidx + srcGrn];
                        dstBuf[midx + dstBlu] = srcBuf[sidx + srcBlu];
                    } else {
                        int fpAlpha = intMap[alpha];
                        byte bRed = srcBuf[sidx + srcRed];
                        byte bGrn = srcBuf[sidx + srcGrn];
                        byte bBlu = srcBuf[sidx + srcBlu];
                        byte dRed = dstBuf[midx + dstRed];
                        byte dGrn = dstBuf[midx + dstGrn];
                        byte dBlu = dstBuf[midx + dstBlu];
                        dstBuf[midx + dstRed] = (byte) ((fpAlpha * gammaTable[bRed & 255] + (65536 - fpAlpha) * (dRed & 255)) >> 16);
                        dstBuf[midx + dstGrn] = (byte) ((fpAlpha * gammaTable[bGrn & 255] + (65536 - fpAlpha) * (dGrn & 255)) >> 16);
                        dstBuf[midx + dstBlu] = (byte) ((fpAlpha * gammaTable[bBlu & 255] + (65536 - fpAlpha) * (dBlu & 255)) >> 16);
                    }
                }
                // px counts output pixels within the current source pixel, and once it reaches the
                // ratio the source moves on one pixel. At ratio 1.5, starting from 0, the first
                // source pixel fills two output pixels and later ones alternate between one and
                // two.
                px = px + 1.0;
                if (px >= transform.getY()) {
                    px -= (double) transform.getY();
                    sidx += srcSize;
                }
                midx += dstSize;
            }
            // Rows advance the same way: ny moves the source on by one stride of source once it
            // reaches the ratio.
            ny++;
            if (ny >= transform.getY()) {
                ny -= transform.getY();
                dstIndex += source.getStride();
            }
        }
    }

    /**
     * Stores the clipped height in offsetY[0] and the clipped width in
     * offsetX[0] for drawing the bitmap at (x, y) on the target bitmap;
     * returns true when no color is given or nothing remains visible.
     */
    public static boolean clipOffsetsChecked(Bitmap2 bitmap, int x, int y, Integer transColor, int[] offsetY, int[] offsetX, GammaBitmap targetBitmap) {
        // Zeroed first, so callers read 0 when the method returns early on a null color.
        offsetX[0] = 0;
        offsetY[0] = 0;
        if (transColor == null) {
            return true;
        }
        offsetY[0] = y + bitmap.getHeight();
        if (offsetY[0] > targetBitmap.getHeight()) {
            offsetY[0] = targetBitmap.getHeight();
        }
        // A negative y needs no subtraction, because y + height already leaves out the rows above
        // the target. For x = -3 and width 10 the visible width is 7; for x = 15 on a 20-wide
        // target it is 20 - 15 = 5.
        if (y > 0) {
            offsetY[0] -= y;
        }
        offsetX[0] = x + bitmap.getWidth();
        if (offsetX[0] > targetBitmap.getWidth()) {
            offsetX[0] = targetBitmap.getWidth();
        }
        if (x > 0) {
            offsetX[0] -= x;
        }
        return offsetY[0] <= 0 || offsetX[0] <= 0;
    }

    /**
     * Stores the clipped height in offsetY[0] and the clipped width in
     * offsetX[0] for drawing the bitmap at (x, y) on the target bitmap;
     * returns true when nothing remains visible.
     */
    public static boolean clipOffsets(Bitmap2 bitmap, int x, int y, int[] offsetY, int[] offsetX, GammaBitmap targetBitmap) {
        // Same arithmetic as clipOffsetsChecked, without the null color check.
        offsetY[0] = y + bitmap.getHeight();
        if (offsetY[0] > targetBitmap.getHeight()) {
            offsetY[0] = targetBitmap.getHeight();
        }
        if (y > 0) {
            offsetY[0] -= y;
        }
        offsetX[0] = x + bitmap.getWidth();
        if (offsetX[0] > targetBitmap.getWidth()) {
            offsetX[0] = targetBitmap.getWidth();
        }
        if (x > 0) {
            offsetX[0] -= x;
        }
        return offsetY[0] <= 0 || offsetX[0] <= 0;
    }

    /**
     * Mixes one flat color into dst wherever the mask src has coverage. dstRect X is the row
     * count, Width the column count, Y the first destination pixel index and Height the first mask
     * index. bgColor X is the full-coverage level, and Y, Width and Height are the blue, green and
     * red values.
     */
    public static void copyWithAlpha(Bitmap2 src, Rectangle dstRect, OneBppIndexedSource dst, Rectangle bgColor, int[] intMap, byte[] bytes) {
        int dstIndx = dstRect.getY();
        int srcIndx = dstRect.getHeight();
        byte[] buffer = dst.getPixels();
        int red = dst.getRedOffset();
        int green = dst.getGreenOffset();
        int blue = dst.getBlueOffset();
        int dstUnit = dst.getPixelSize();
        int dstBase = dst.getStride();
        int srcBase = src.getStride();
        int cx = dstRect.getX();
        int cy = dstRect.getWidth();
        for (int i = 0; i < cx; i++) {
            // idx is a byte offset: the row's pixel index times the pixel size.
            int idx = dstIndx * dstUnit;
            for (int j = 0; j < cy; j++) {
                int alpha = src.getIndexAt(srcIndx + j);
                // Zero coverage leaves the pixel as it is, and coverage at or above the level
                // writes the color as is. In between, intMap gives the weight the old byte keeps
                // and the rest goes to the color, so at weight 49152 an old 0 mixed with 200
                // becomes 200 * 16384 >> 16 = 50.
                if (alpha != 0) {
                    if (alpha >= bgColor.getX()) {
                        buffer[idx + blue] = (byte) bgColor.getY();
                        buffer[idx + green] = (byte) bgColor.getWidth();
                        buffer[idx + red] = (byte) bgColor.getHeight();
                    } else {
                        int fpAlpha = intMap[alpha];
                        int fpBetaBytes = 65536 - fpAlpha;
                        buffer[idx + blue] = (byte) clampByte((buffer[idx + blue] & 255) * fpAlpha + bgColor.getY() * fpBetaBytes >> 16);
                        buffer[idx + green] = (byte) clampByte((buffer[idx + green] & 255) * fpAlpha + bgColor.getWidth() * fpBetaBytes >> 16);
                        buffer[idx + red] = (byte) clampByte((buffer[idx + red] & 255) * fpAlpha + bgColor.getHeight() * fpBetaBytes >> 16);
                    }
                }
                idx += dstUnit;
            }
            // Destination and mask each advance by their own stride per row.
            dstIndx += dstBase;
            srcIndx += srcBase;
        }
    }

    /**
     * Caps a mixed value at 255; lower values pass through unchanged.
     */
    private static int clampByte(int value) {
        return value < 256 ? value : 255;
    }

    /**
     * No instances; every member is static.
     */
    private ImageBlitter() {
    }
}
