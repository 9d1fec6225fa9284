package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.OutParam;
import com.belvovio.signature.internal.core.imaging.shared.internal.paths.TiffRasterWriter;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts a region into horizontal scan rectangles by sampling it at integer pixel coordinates.
 * Runs that repeat on consecutive rows are merged into taller rectangles.
 */
final class RegionScanner {
    private static final int LOWER_BOUND = -4194304;
    private static final int UPPER_BOUND = 8388608;

    /**
     * Scans one line of the specified mask (region). This method sets start and length to indicate the
     * starting point and length of the scan.
     *
     * @param mask   {@code RegionMask}.
     * @param y      Vertical line to be scanned.
     * @param start  Start point of scan, For the first scan, this parameter must be provided from outside (eg, Left).
     * @param length Length of scan.
     * @return Returns {@code true} if scan is detected, otherwise returns {@code false}.
     */

    private static Boolean scanSpan(RegionMask mask, int y, OutParam<Integer> start, OutParam<Integer> length) {
        boolean visible;
        boolean retVal = false;
        // The caller's start is read once, as the first x to test. After that, start and length
        // are outputs, and -1 in both means nothing visible was found before the right edge.
        int x = start.value;
        start.value = -1;
        length.value = -1;
        while (x < (mask.getLeft() + mask.getWidth())) {
            visible = mask.region.contains((float) x, (float) y);
            if (start.value == -1) {
                if (visible) {
                    // Start is still -1 here, so adding x + 1 leaves it equal to x; a span first
                    // seen at x = 12 gets start 12.
                    start.value += x + 1;
                }
            } else {
                if (!visible) {
                    retVal = true;
                    // The invisible pixel that ends the span is not part of it: visible at 12..15
                    // and invisible at 16 gives length 4.
                    length.value = x - start.value;
                    return retVal;
                }
            }

            x += 1;
        }

        // A span that runs to the right edge ends at left + width, the first x not scanned.
        if (start.value != -1) {
            length.value = x - start.value;
            return true;
        }

        return retVal;
    }

    /**
     * Returns the number of rectangles. With rects null nothing is recorded for merging, so every
     * span on every row counts once. With an array, a span that continues a stored rectangle only
     * grows it, so the result can be smaller than the counting pass.
     */
    private static int fillScans(RegionMask mask, RectangleF2[] rects, int max) {
        // Keys are "x:width:y", where y is the row just below a stored rectangle, so a span on the
        // next row with the same x and width finds it.
        Map<String, Integer> allRects = new HashMap<>();
        Rect2 rect = new Rect2(LOWER_BOUND, 0, UPPER_BOUND, 0);
        OutParam<Integer> start = new OutParam<Integer>(0);
        OutParam<Integer> length = new OutParam<Integer>(0);
        int count = 0;
        for (int y = mask.getTop(); y < mask.getTop() + (mask.getHeight()); y += 1) {
            // After a span, the next search starts one past its end, skipping the invisible pixel
            // that ended it.
            for (start.value = mask.getLeft(); scanSpan(mask, y, start, length); start.value += length.value + 1) {
                String sRect = start.value + ":" + length.value + ":" + y;
                if (allRects.containsKey(sRect)) {
                    int lastIndex = allRects.get(sRect);
                    if ((rects != null) && (lastIndex >= 0)) {
                        // Growing the height moves the bottom down one row, so the old key is
                        // dropped and the rectangle is re-keyed under the new row below it.
                        rects[lastIndex].setHeight(rects[lastIndex].getHeight() + 1);
                        allRects.remove(sRect);
                        allRects.put((int) rects[lastIndex].getX() + ":" +
                            (int) rects[lastIndex].getWidth() + ":" +
                            (int) (rects[lastIndex].getY() + rects[lastIndex].getHeight()), lastIndex);
                    }
                } else {
                    rect.setX(start.value);
                    rect.setY(y);
                    rect.setWidth(length.value);
                    rect.setHeight(1);

                    // Spans beyond max are still counted but not stored, so they can never be
                    // merged.
                    if ((rects != null) && (count < max)) {
                        rects[count].setX(rect.getX());
                        rects[count].setY(rect.getY());
                        rects[count].setWidth(rect.getWidth());
                        rects[count].setHeight(rect.getHeight());

                        allRects.put(rect.getX() + ":" + rect.getWidth() + ":" + (rect.getY() + rect.getHeight()), count);
                    }

                    count += 1;
                }
            }
        }

        return count;
    }

    /**
     * Counts the rectangles needed for the conversion of the specified {@code region}, using the same
     * scanning as {@link #collectScans}.
     *
     * @param region The desired region to give counts for.
     * @param count  The count of rectangles needed for the specified {@code region}.
     * @return Always {@code true}.
     */

    private static boolean countScans(Point3 region, OutParam<Integer> count) {
        // Throws when region is null or count holds null; the value passed in is only checked,
        // then overwritten.
        if ((region == null) || (count.value == null)) {
            throw new ArgumentException2("count or region");
        }

        TiffRasterWriter writer = new TiffRasterWriter();
        writer.setSource(region.getSource());

        // A region whose path cannot be rendered within the size limit reports zero scans, which
        // sends getRegionScans to its bounds fallback.
        if (!RegionMask.canRender(writer)) {
            count.value = 0;
        } else {
            RegionMask mask = new RegionMask(region.getRegion());
            // No array is passed, so nothing is merged and this count is an upper bound on what
            // collectScans returns.
            count.value = fillScans(mask, null, -1);
        }

        return true;
    }

    /**
     * Converts the specified {@code region} to scan rectangles. {@code maxCount} should be greater than or
     * equal to what {@link #countScans} returns.
     *
     * @param region   Region that will be converted to scan rectangles.
     * @param rects    Array {@code RectangleF} of scan rectangles.
     * @param maxCount Maximum number of {@code RectangleF} structures that can be contained in specified {@code rects};
     *                 receives the number of scans found.
     * @return Always {@code true}.
     */
    private static boolean collectScans(Point3 region, RectangleF2[] rects, OutParam<Integer> maxCount) {
        if ((region == null) || (rects == null) || (maxCount == null)) {
            throw new ArgumentException2("region or rects or count");
        }

        RegionMask mask = new RegionMask(region.getRegion());
        // maxCount is the capacity on entry and the number of rectangles found on exit.
        maxCount.value = fillScans(mask, rects, maxCount.value);

        return true;
    }

    /**
     * Converts the specified {@code region} to an array of scan rectangles.
     */
    protected static RectangleF2[] getRegionScans(Point3 region) {
        int count = 0;
        OutParam<Integer> outParam = new OutParam<Integer>(count);
        RectangleF2[] rectangleF = new RectangleF2[0];

        // A null region yields an empty array, not an exception.
        if (region == null) {
            return rectangleF;
        }

        Rectangle2D bounds = region.getBounds2D();
        // A region that covers its whole bounding box is a single rectangle, so scanning is
        // skipped.
        if (region.contains(bounds)) {
            rectangleF = new RectangleF2[1];
            rectangleF[0] = new RectangleF2((float) bounds.getX(),
                (float) bounds.getY(),
                (float) bounds.getWidth(),
                (float) bounds.getHeight());
            return rectangleF;
        }

        if (!countScans(region, outParam)) {
            throw new RuntimeException("unknown error in gdiGetRegionScansCount");
        }

        // With no scans, w and h lose any part of the bounds left of or above zero. For example, x
        // = -0.5 with width 1.2 leaves 0.7, which is under one pixel, so the result is an empty
        // array.
        if ((Integer) outParam.value == 0) {
            Rectangle2D rect = region.getBounds2D();
            double w = rect.getWidth();
            double h = rect.getHeight();

            if (rect.getX() < 0.0) {
                w += rect.getX();
            }

            if (rect.getY() < 0.0) {
                h += rect.getY();
            }

            // No scans found: fall back to the bounds if at least one full pixel lies at non-negative coordinates.
            if ((w >= 1.0) && (h >= 1.0)) {
                rectangleF = new RectangleF2[1];
                rectangleF[0] = new RectangleF2((float) rect.getX(),
                    (float) rect.getY(),
                    (float) rect.getWidth(),
                    (float) rect.getHeight());
                return rectangleF;
            }
        }

        // Sized from the counting pass. Each slot gets its own empty rectangle because fillScans
        // writes into existing elements.
        rectangleF = new RectangleF2[(Integer) outParam.value];

        for (int i = 0; i < rectangleF.length; i += 1) {
            rectangleF[i] = RectangleF2.empty.copy();
        }

        if (((Integer) outParam.value > 0) && !collectScans(region, rectangleF, outParam)) {
            throw new RuntimeException("unknown error in gdiGetRegionScans");
        }

        RectangleF2[] cleanRects = rectangleF;

        // Merging in collectScans can leave fewer rectangles than were counted, so the unused tail
        // is cut off.
        if ((Integer) outParam.value < rectangleF.length) {
            cleanRects = new RectangleF2[(Integer) outParam.value];
            for (int i = 0; i < (Integer) outParam.value; i += 1) {
                cleanRects[i] = rectangleF[i];
            }
        }

        return cleanRects;
    }

    /**
     * Pairs a region with an optional 1-bit-per-pixel mask. Left, top, width and height are the
     * region's bounds rounded to whole pixels.
     */
    static class RegionMask {
        private static int MAX_BYTES_BASE = 0x40000;
        private final Point3 region;
        private byte[] data;

        public RegionMask(Point3 region) {
            this.region = region;
            this.data = null;
        }

        public RegionMask(int left, int top, int width, int height, byte[] data) {
            this(new Point3(new RectangleF2(left, top, width, height)));
            this.setData(data);
        }

        public int getLeft() {
            return (int) Math.round(this.region.getBounds().getX());
        }

        public int getTop() {
            return (int) Math.round(this.region.getBounds().getY());
        }

        public int getWidth() {
            return (int) Math.round(this.region.getBounds().getWidth());
        }

        public int getHeight() {
            return (int) Math.round(this.region.getBounds().getHeight());
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        /**
         * Convert 32BPP rectangle to 1BPP mask (Use simplified algorithm)
         *
         * @param src        Source of 32BPP rectangle
         * @param rectWidth  Width of source rectangle
         * @param rectHeight Height of source rectangle
         * @param dest       Destination byte array
         */
        static void packBits(byte[] src, int rectWidth, int rectHeight, byte[] dest) {
            // Writes one bit per source pixel, set when any of its four bytes is nonzero. The
            // cursor shifts right after each pixel, so the first of each eight lands in bit 0x01
            // and the eighth in 0x80; a group where only the first pixel is set gives 0x01. The
            // bit counter runs across rows, so rows start on a byte boundary only when the width
            // is a multiple of 8. A final group of fewer than eight pixels is never written. src
            // needs width * height * 4 bytes and dest needs width * height / 8.
            int bitCount = 0;
            int srcIndex = 0;
            int destCursor = 0;
            int destIndex = 0;

            for (int y = 0; y < rectHeight; y += 1) {
                for (int x = 0; x < rectWidth; x += 1) {
                    srcIndex = (y * rectWidth + x) * 4;

                    byte pixel = (byte) (src[srcIndex] | src[srcIndex + 1] | src[srcIndex + 2] | src[srcIndex + 3]);

                    if (pixel != 0) {
                        destCursor |= 0x80;
                    }

                    bitCount += 1;

                    if (bitCount == 8) {
                        dest[destIndex] = (byte) destCursor;
                        destIndex += 1;
                        bitCount = 0;
                        destCursor = 0;
                    } else {
                        destCursor >>= 1;
                    }
                }
            }
        }

        /**
         * Performs byte aligning.
         *
         * @param left The left boundary.
         * @param width The width of the rectangle.
         */
        private static void alignBytes(OutParam<Integer> left, OutParam<Integer> width) {
            // Rounds left down to a multiple of 8 and widens the span to keep its old right edge,
            // then rounds width up to a multiple of 8. Example: left 13 with width 10 becomes left
            // 8 with width 16. A negative left is also rounded down, so -3 becomes -8.
            int rem = left.value & 0x07;

            if (rem > 0) {
                left.value -= rem;
                width.value += rem;
            }

            rem = width.value & 0x07;

            if (rem > 0) {
                width.value += (8 - rem);
            }
        }

        /**
         * Create byte-aligned RegionMask.
         *
         * @param left The left boundary.
         * @param top The top boundary.
         * @param width The width of the mask.
         * @param height The height of the mask.
         * @return Byte Aligned RegionMask
         */
        private static RegionMask create(int left, int top, int width, int height) {
            OutParam<Integer> outLeft = new OutParam<Integer>(left);
            OutParam<Integer> outWidth = new OutParam<Integer>(width);

            alignBytes(outLeft, outWidth);

            left = outLeft.value;
            width = outWidth.value;

            // Width is a multiple of 8 after alignment, so this shift is exact: width 16 and
            // height 3 give 6 bytes.
            byte[] data = new byte[(width * height) >> 3];

            return new RegionMask(left, top, width, height, data);
        }

        /**
         * Try to convert TiffRasterWriter region to RegionMask
         *
         * @param writer Source
         * @return Converted byte-aligned RegionMask or null if error.
         */
        static RegionMask convertPath(TiffRasterWriter writer) {
            // An empty path gives a mask with zero bounds. Unreadable bounds, or a 32-bit raster
            // over the size limit, give null. A zero-size aligned box gives a mask with no data.
            Rect2 bounds = new Rect2();
            int count = writer.getPointCount();
            byte[] types = null;
            float[] points = null;

            if (count == 0) {
                return new RegionMask(new Point3(new RectangleF2(0.0f, 0.0f, 0.0f, 0.0f)));
            }

            if (!writer.tryGetBounds(new OutParam<Rect2>(bounds), null, null)) {
                return null;
            }

            // Aligning before sizing makes the raster width a multiple of 8, as packBits and
            // create require.
            OutParam<Integer> left = new OutParam<Integer>(bounds.getX());
            OutParam<Integer> width = new OutParam<Integer>(bounds.getWidth());
            alignBytes(left, width);

            bounds.setX(left.value);
            bounds.setWidth(width.value);

            if ((bounds.getWidth() == 0) || (bounds.getHeight() == 0)) {
                return new RegionMask(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), null);
            }

            // Size dependent on Data Type (32BPP) and if exceeds MAX_BYTES then skip...
            long bytes = bounds.getWidth() * 4 * bounds.getHeight();

            // The limit is MAX_BYTES_BASE << 5, which is 8388608 bytes. At 4 bytes per pixel, 1024
            // x 2048 just fits and 1024 x 2049 is refused.
            if ((bytes < 1) || (bytes > (MAX_BYTES_BASE << 5))) {
                Debug2.writeRaw("Path conversion requested " + bytes + " bytes (" +
                    bounds.getWidth() + " x " + bounds.getHeight() +
                    "). Maximum size is " + (MAX_BYTES_BASE << 5) + " bytes.");
                return null;
            }

            GraphicsPath2 path = new GraphicsPath2();

            int bezierIdx = 0;

            types = writer.getPointTypes();
            points = writer.getPointData();

            PointF2[] bezier = new PointF2[3];

            // Points are interleaved x, y pairs. They are shifted by the bounds origin so the path
            // is drawn into a raster whose corner is (0, 0).
            for (int i = 0; i < count; i += 1) {
                PointF2 tmp = new PointF2(points[i * 2], points[i * 2 + 1]);
                byte info = types[i];

                // The low three bits give the point kind: 0 starts a figure, 1 adds a line, and 3
                // adds a Bezier point; other values are ignored. Bit 0x80 closes the figure after
                // this point.
                switch (info & 0x07) {
                    case 0x00:
                        path.getPathData().moveTo((tmp.getX() - bounds.getX()), (tmp.getY() - bounds.getY()));
                        break;

                    case 0x01:
                        path.getPathData().lineTo((tmp.getX() - bounds.getX()), (tmp.getY() - bounds.getY()));
                        break;

                    case 0x03:
                        {
                            // Bezier points are buffered until three have arrived. Each triple
                            // becomes one cubic segment, and fewer than three left over at the end
                            // add nothing.
                            if (bezierIdx < 3) {
                                bezier[bezierIdx] = tmp;
                                bezierIdx += 1;
                            }

                            if (bezierIdx == 3) {
                                path.getPathData().curveTo((bezier[0].getX() - bounds.getX()), (bezier[0].getY() - bounds.getY()),
                                    (bezier[1].getX() - bounds.getX()), (bezier[1].getY() - bounds.getY()),
                                    (bezier[2].getX() - bounds.getX()), (bezier[2].getY() - bounds.getY()));
                                bezierIdx = 0;
                            }
                        }
                        break;

                    default:
                        break;
                }

                if ((info & 0x80) != 0) {
                    path.getPathData().closeFigure();
                }
            }

            RasterImage2 raster = new RasterImage2(bounds.getWidth(), bounds.getHeight(), 2498570);

            RenderContext2 gContext = RenderContext2.forRaster(raster);

            gContext.getGraphics3().clip(path);
            gContext.drawContext(new Pen2(DrawingColor.fromArgb(255, 255, 255, 255)), path);

            // The mask uses the same aligned bounds as the raster, so packBits reads and writes
            // matching sizes.
            RegionMask mask = create(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

            byte[] pixels = (byte[]) (byte[]) raster.cropWithFormat(new Rect2(0, 0,
                raster.getWidth(), raster.getHeight()),
                1,
                2498570).getRasterLock().getData().toBytes();

            packBits(pixels, bounds.getWidth(), bounds.getHeight(), mask.getData());

            return mask;
        }

        /**
         * Checks if TiffRasterWriter can be converted to RegionMask.
         *
         * @param writer TiffRasterWriter being converted.
         * @return Can RegionMask be created from TiffRasterWriter.
         */

        private static boolean canRender(TiffRasterWriter writer) {
            // Applies the same emptiness and size checks as convertPath, but to the bounds before
            // byte alignment.
            Rect2 bounds = Rect2.empty.copy();
            int count = writer.getPointCount();
            byte[] data = null;

            if (count == 0) {
                return false;
            }

            if (!writer.tryGetBounds(new OutParam<Rect2>(bounds), null, null)) {
                return false;
            }

            if ((bounds.getWidth() == 0) || (bounds.getHeight() == 0)) {
                return false;
            }

            // Size dependent on Data Type (32BPP) and if exceeds MAX_BYTES then skip...
            long bytes = bounds.getWidth() * 4 * bounds.getHeight();

            if ((bytes < 1) || (bytes > (MAX_BYTES_BASE << 5))) {
                return false;
            }

            data = new byte[(int) bytes];

            if (data.length == 0) {
                return false;
            }

            return true;
        }
    }
}
