/*
 * Maps rectangles between a target raster and a larger or smaller source raster, and box-filters
 * source pixels down into a target bitmap. Sizes are set first, through the constructor or
 * setSourceSize and setTargetSize. The ratio setters then build per-row and per-column index
 * tables in sixteenths of a pixel, after halving the source extent until the ratio is at most two.
 * scaleRectangleInto builds these tables on first use and uses them to turn a target rectangle
 * into the halved grid and then back into source pixels. scaleImage works apart from them, using
 * computeWeights to split source rows and columns into whole-pixel blocks that are averaged into
 * each output pixel.
 */
package com.belvovio.signature.internal.ported.core.imaging.internal.raster;

import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class BitmapScaler {
    /**
     * Index tables store positions in sixteenths of a pixel, so shifting right by these 4 bits
     * gives the whole pixel; FULL_SCALE is one pixel and HALF_SCALE half of one, added before
     * shifts to round.
     */
    public static final int SHIFT_BITS = 4;
    public static final int FULL_SCALE = 16;
    public static final int HALF_SCALE = 8;
    /**
     * Row i holds, at index 256 + j for j from -255 to 255, the value (j * i + 8) >> 4, so for i =
     * 4 and j = 10 it is (40 + 8) >> 4 = 3; index 0 of each row stays zero.
     */
    private static final short[][] kernelTable = new short[FULL_SCALE][];

    static {
        for (int i = 0; i < FULL_SCALE; i++) {
            kernelTable[i] = new short[512];
            short[] Segment2 = kernelTable[i];
            for (int j = -255; j <= 255; j++) {
                Segment2[256 + j] = (short) (j * i + HALF_SCALE >> SHIFT_BITS);
            }
        }
    }

    public BitmapScaler() {
    }

    /**
     * Per target column, the position in the halved source grid in sixteenths of a pixel; it is
     * null until a ratio setter or scaleRectangleInto builds it, and reset to null whenever either
     * size changes so it is rebuilt at the right length.
     */
    private int[] horizontalIndices = null;
    private int[] verticalIndices = null;
    private int targetHeight = 0;
    private int targetWidth = 0;
    /**
     * Source extent after as many halvings as the matching shift, each halving rounding up; table
     * entries are capped at the start of the last pixel of this extent.
     */
    private int verticalLimit = 0;
    private int horizontalLimit = 0;
    private int sourceHeight = 0;
    private int sourceWidth = 0;
    /**
     * Number of halvings on each axis; shiftRectangle multiplies by two to this power to get back
     * to source pixels.
     */
    private int horizontalShift = 0;
    private int verticalShift = 0;

    public BitmapScaler(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        setSourceSize(srcWidth, srcHeight);
        setTargetSize(dstWidth, dstHeight);
    }

    public void setTargetSize(int modelWidth, int modelHeight) {
        targetHeight = modelHeight;
        targetWidth = modelWidth;
        // Dropping both tables forces the next ratio call or scaleRectangleInto to allocate them
        // at the new target length.
        verticalIndices = null;
        horizontalIndices = null;
    }

    /**
     * Passing (0, 0) means targetWidth over sourceWidth; any other pair must have both values
     * positive. All four sizes must already be set, or checkSizeDefined throws.
     */
    public void setHorizontalRatio(int newWidth, int srcWidth) {
        checkSizeDefined();
        if (newWidth == 0 && srcWidth == 0) {
            newWidth = targetWidth;
            srcWidth = sourceWidth;
        } else if (newWidth <= 0 || srcWidth <= 0) {
            throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.Exception("Scaler illegal ratio");
        }

        horizontalShift = 0;
        horizontalLimit = sourceWidth;
        // Doubles the target side while twice it is still below the source side, halving the limit
        // with rounding up each time; for source 100 and target 20 this goes 40 then 80, giving
        // shift 2, limit 50 then 25, and a ratio of 80 to 100 on a 25-wide grid.
        for (; 2 * newWidth < srcWidth; newWidth <<= 1) {
            horizontalShift++;
            horizontalLimit = horizontalLimit + 1 >> 1;
        }
        // An existing table is reused; its length is still targetWidth, because every size change
        // sets it back to null.
        if (horizontalIndices == null) {
            horizontalIndices = new int[targetWidth];
        }
        // computeIndices gets the full source size with the doubled target size, so each step
        // equals the source-to-target ratio measured on the halved grid.
        computeIndices(horizontalIndices, horizontalLimit, targetWidth, srcWidth, newWidth);
    }

    /**
     * Same steps as setHorizontalRatio on the vertical axis, with (0, 0) meaning targetHeight over
     * sourceHeight.
     */
    public void setVerticalRatio(int newHeight, int srcHeight) {
        checkSizeDefined();
        if (newHeight == 0 && srcHeight == 0) {
            newHeight = targetHeight;
            srcHeight = sourceHeight;
        } else if (newHeight <= 0 || srcHeight <= 0) {
            throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions.Exception("Scaler illegal ratio");
        }

        verticalShift = 0;
        verticalLimit = sourceHeight;
        for (; 2 * newHeight < srcHeight; newHeight <<= 1) {
            verticalShift++;
            verticalLimit = verticalLimit + 1 >> 1;
        }
        if (verticalIndices == null) {
            verticalIndices = new int[targetHeight];
        }

        computeIndices(verticalIndices, verticalLimit, targetHeight, srcHeight, newHeight);
    }

    public void setSourceSize(int modelWidth, int modelHeight) {
        sourceHeight = modelHeight;
        sourceWidth = modelWidth;
        verticalIndices = null;
        horizontalIndices = null;
    }

    /**
     * Returns only the rectangle in source pixels; the halved-grid rectangle goes into a Bounds
     * that is then dropped.
     */
    public Bounds scaleRectangle(Bounds rect) {
        return scaleRectangleInto(rect, new Bounds());
    }

    /**
     * Fills prescaled with the rectangle on the halved grid and returns a new Bounds covering the
     * same area in source pixels. desired must lie within the target size, and its right and
     * bottom edges are exclusive, so the last column looked up is right - 1.
     */
    public Bounds scaleRectangleInto(Bounds desired, Bounds prescaled) {
        Bounds fitted = new Bounds();

        checkSourceRectangle(desired);

        // Tables still missing here are built with the default ratio of target size to source
        // size.
        if (verticalIndices == null) {
            setVerticalRatio(0, 0);
        }
        if (horizontalIndices == null) {
            setHorizontalRatio(0, 0);
        }

        // Left and top round the start position down to a whole pixel, while right and bottom add
        // 15 sixteenths so they round up; with entries 2 and 382 for columns 0 and 19, left is 2
        // >> 4 = 0 and right is 397 >> 4 = 24.
        prescaled
                .setLeftEdge(horizontalIndices[desired.getLeftEdge()] >> SHIFT_BITS);
        prescaled
                .setTopEdge(verticalIndices[desired.getTopEdge()] >> SHIFT_BITS);
        prescaled.setRightEdge(
                horizontalIndices[desired.getRightEdge() - 1] + (FULL_SCALE) - 1
                        >> SHIFT_BITS);
        prescaled.setBottomEdge(
                verticalIndices[desired.getBottomEdge() - 1] + (FULL_SCALE) - 1
                        >> SHIFT_BITS);

        // A negative first entry, as when enlarging, becomes -1 after the shift and is clamped to
        // 0. Right and bottom get one extra pixel of margin but never pass the limit, so 24
        // becomes 25 on a 25-wide grid.
        prescaled.setLeftEdge(Math.max(prescaled.getLeftEdge(), 0));
        prescaled.setRightEdge(
                prescaled.getRightEdge() < horizontalLimit ?
                        prescaled.getRightEdge() + 1 :
                        horizontalLimit);
        prescaled.setTopEdge(Math.max(prescaled.getTopEdge(), 0));
        prescaled.setBottomEdge(
                prescaled.getBottomEdge() < verticalLimit ?
                        prescaled.getBottomEdge() + 1 :
                        verticalLimit);

        // Scales back up by the shift, so the range 0..25 with shift 2 becomes 0..100, clamped to
        // the source size.
        shiftRectangle(prescaled, fitted);
        return fitted;
    }

    /**
     * Averages blocks of src bytes into bmp, which is resized to the desired size without being
     * filled. src is read as rows of scaledRect's width times the pixel size, and each output row
     * is built in buffer and then copied whole into bmp at row j.
     */
    public void scaleImage(Bounds scaledRect, GammaBitmap src, Bounds desired, GammaBitmap bmp) {
        int rw = scaledRect.getWidth();
        int ax = desired.getWidth();
        int ay = desired.getHeight();
        int pixelSize = src.getPixelSize();
        int bslice = rw * pixelSize;
        int bstride = ax * pixelSize;
        int[][] array = {null};
        int[][] array2 = {null};
        int h = scaledRect.getHeight();
        // hw and vw give, for each output column and row, how many source columns and rows it
        // covers; both come back through single-element arrays.
        computeWeights(ax, ay, rw, h, array, array2);
        int[] hw = array[0];
        int[] vw = array2[0];
        bmp.resizeAndFill(desired.getHeight(), desired.getWidth(), null);
        byte[] buffer = new byte[bstride];
        byte[] pixels = src.getPixels();
        int[] next = new int[pixelSize];
        // i acts as the byte offset of the current block of source rows: it starts at 0, and after
        // each output row it is set to cn2, just past the rows that row consumed.
        for (int i = 0; i < h; i++) {
            int cn2 = i;
            for (int j = 0; j < ay; j++) {
                int r3 = vw[j];
                int cm2 = 0;
                int bwrx = 0;
                // cm2 is the byte offset of the current column block within a row, advanced by r2
                // pixels after each output column.
                for (int k = 0; k < ax; k++) {
                    int r2 = hw[k];
                    cn2 = i;
                    java.util.Arrays.fill(next, 0);
                    // Sums each channel over r3 rows of r2 pixels, starting at offset i + cm2 and
                    // stepping bslice bytes per row.
                    for (int m = 1; m <= r3; m++) {
                        int cp2 = cn2 + cm2;
                        for (int n = 1; n <= r2; n++) {
                            for (int o = 0; o < pixelSize; o++) {
                                next[o] += pixels[cp2++] & 0xFF;
                            }
                        }
                        cn2 += bslice;
                    }
                    // A block with both rows and columns is written as the truncated mean of each
                    // channel; a block of 2 by 3 pixels divides each sum by 6.
                    if (r3 > 0 && r2 > 0) {
                        int denom = r2 * r3;
                        for (int p = 0; p < pixelSize; p++) {
                            buffer[bwrx++] = (byte) (next[p] / denom);
                        }
                    } else if (r2 <= 0 && bwrx > 2) {
                        int dst = bwrx;
                        int src2 = pixelSize;
                        for (int q = 0; q < pixelSize; q++) {
                            buffer[bwrx++] = buffer[dst - src2];
                            --src2;
                        }
                    }
                    cm2 += r2 * pixelSize;
                }
                System.arraycopy(buffer, 0, bmp.getPixels(), j * bstride,
                                 buffer.length);
                // the outer row index continues from the last row read
                i = cn2;
            }
        }
    }

    /**
     * Multiplies each edge by two to the power of its axis shift and clamps the result to the
     * source size.
     */
    private void shiftRectangle(Bounds fitted, Bounds fit) {
        fit.setLeftEdge(fitted.getLeftEdge() << horizontalShift);
        if (fit.getLeftEdge() < 0) {
            fit.setLeftEdge(0);
        }
        fit.setRightEdge(fitted.getRightEdge() << horizontalShift);
        if (fit.getRightEdge() > sourceWidth) {
            fit.setRightEdge(sourceWidth);
        }
        fit.setTopEdge(fitted.getTopEdge() << verticalShift);
        if (fit.getTopEdge() < 0) {
            fit.setTopEdge(0);
        }
        fit.setBottomEdge(fitted.getBottomEdge() << verticalShift);
        if (fit.getBottomEdge() > sourceHeight) {
            fit.setBottomEdge(sourceHeight);
        }
    }

    /**
     * Rejects a rectangle that reaches outside 0..targetWidth by 0..targetHeight; the message
     * lists its four edges, then the target width and height.
     */
    private void checkSourceRectangle(Bounds desired) {
        if (desired.getLeftEdge() < 0 || desired.getTopEdge() < 0
                || desired.getRightEdge() > targetWidth
                || desired.getBottomEdge() > targetHeight) {
            throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions
                    .Exception(StringFormatter.concat(new String[]{"desired rectangle too big: ",
                                                         IntParser.toText(desired.getLeftEdge()), ",",
                                                         IntParser.toText(desired.getTopEdge()), ",",
                                                         IntParser.toText(desired.getRightEdge()), ",",
                                                         IntParser.toText(desired.getBottomEdge()), ",",
                                                         IntParser.toText(targetWidth), ",",
                                                         IntParser.toText(targetHeight)}));
        }
    }

    /**
     * Guards both ratio setters: every source and target size must be positive.
     */
    private void checkSizeDefined() {
        if (sourceWidth <= 0 || sourceHeight <= 0 || targetWidth <= 0
                || targetHeight <= 0) {
            throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions
                    .Exception("Scaler undefined size");
        }
    }

    /**
     * Fills ndx with mlim positions in sixteenths of a pixel, each step adding mother * 16 / child
     * with the remainder carried, Bresenham-style, so rounding does not drift; entries are capped
     * at the start of the last pixel of limit.
     */
    private static void computeIndices(int[] ndx, int limit, int mlim, int mother,
                                       int child) {
        int mo = mother * FULL_SCALE;
        // The first position is half a step minus half a pixel, the centre of the first output
        // cell; for mother 100 and child 80 it is (1600 + 80) / 160 - 8 = 2, and each step adds
        // 20, giving 2, 22, 42 and so on. When enlarging, it can be negative: mother 5 and child
        // 10 give -4.
        int po = (mo + child) / (2 * child) - HALF_SCALE;
        int actual = po;
        int carry = child / 2;
        int plim = (limit - 1) * FULL_SCALE;
        for (int i = 0; i < mlim; i++) {
            ndx[i] = Math.min(actual, plim);
            int inc = carry + mo;
            actual += inc / child;
            carry = inc % child;
        }
        // When child equals mlim, the mlim steps must add exactly mo; for mother 10 and child 5
        // the start is 8 and five steps of 32 end at 168 = 8 + 160. Otherwise the scaler throws.
        if (child == mlim && actual != po + mo) {
            throw new com.belvovio.signature.internal.ported.core.imaging.internal.Exceptions
                    .Exception("Scaler assertion");
        }
    }

    /**
     * Splits rw source columns over ax output columns by rounding the running boundary (i + 1) *
     * rw / ax, so the widths add up to the rounded total; for rw 7 and ax 3 the boundaries 2, 5
     * and 7 give widths 2, 3 and 2. Rows are split the same way using h and ay.
     */
    private static void computeWeights(int ax, int ay, int rw, int h, int[][] array,
                                       int[][] array2) {
        double d2 = 1.0 / (ax * 1.0 / rw);
        double d3 = 1.0 / (ay * 1.0 / h);
        array[0] = new int[ax];
        int curx = 0;
        int nextx = TypeHelper.roundToInt(d2);
        for (int i = 0; i < ax; i++) {
            array[0][i] = nextx - curx;
            curx = nextx;
            nextx = TypeHelper.roundToInt((i + 2) * d2);
        }
        // When enlarging, the first width can round to 0. It is then forced to 1, and the last
        // width of 1 found from the end, never index 0, is cleared so the total stays the same;
        // for rw 2 and ax 5 the widths 0, 1, 0, 1, 0 become 1, 1, 0, 0, 0.
        if (array[0][0] == 0) {
            array[0][0] = 1;
            for (int i2 = ax - 1; i2 > 0; --i2) {
                if (array[0][i2] == 1) {
                    array[0][i2] = 0;
                    break;
                }
            }
        }
        array2[0] = new int[ay];
        int cury = 0;
        int nexty = TypeHelper.roundToInt(d3);
        for (int j = 0; j < ay; j++) {
            array2[0][j] = nexty - cury;
            cury = nexty;
            nexty = TypeHelper.roundToInt((j + 2) * d3);
        }
        // Same correction for the row heights.
        if (array2[0][0] == 0) {
            array2[0][0] = 1;
            for (int j2 = ay - 1; j2 > 0; --j2) {
                if (array2[0][j2] == 1) {
                    array2[0][j2] = 0;
                    break;
                }
            }
        }
    }
}
