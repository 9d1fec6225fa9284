/*
 * Converts a RenderTask region into FloatRectangle values by scanning it one pixel row at a time
 * over its rounded bounds. toRectangles first tries shortcuts that return the whole bounding box
 * as a single rectangle. Otherwise it runs two passes. countScans counts every visible run.
 * collectScans then fills a pre-sized array, merging runs with the same x and width on consecutive
 * rows into taller rectangles. findRun walks a single row using the region's isVisible test, and
 * RegionCursor supplies the rounded bounds that limit the scan.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.core.lib.net.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.lib.net.system.geometry.PathShape;
import com.belvovio.signature.internal.c.a.a.g.holders.ValueHolder;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Region scanner class
 */
final class RegionScanner {
    /**
     * Finds the next run of visible pixels on row scanY, starting at the x held in runStartX and
     * stopping at the cursor's right edge. On success runStartX holds the run's first x and
     * runWidth its length; on failure both are -1. Example: a row scanned from x=0 with x=3..5
     * visible gives start 3, width 3.
     */
    private static Boolean findRun(RegionCursor cursor, int scanY, ValueHolder<Integer> runStartX, ValueHolder<Integer> runWidth) {
        int scanX = runStartX.value;

        runStartX.value = -1;
        runWidth.value = -1;

        while (scanX < cursor.getX() + cursor.getWidth()) {
            boolean bitmapBit = cursor.region.isVisible(scanX, scanY);

            if (runStartX.value == -1) {
                if (bitmapBit) {
                    // runStartX is -1 at this point, so adding scanX + 1 leaves it equal to scanX.
                    runStartX.value += scanX + 1;
                }
            } else {
                if (!bitmapBit) {
                    runWidth.value = scanX - runStartX.value;
                    return true;
                }
            }

            scanX++;
        }

        if (runStartX.value != -1) {
            // Run terminated by scan line width
            runWidth.value = scanX - runStartX.value;
            return true;
        }

        return false;
    }

    /// Get region scans. If rects = null no copying of rectangles is performed
    /// Returns total scans count

    private static int collectRects(RegionCursor cursor, FloatRectangle[] rects, int rectsCount) {
        // Each key is "x:width:y", where y is the row just below a rectangle's current bottom, and
        // maps to that rectangle's index. A run matching a key extends that rectangle by one row.
        // Keys are stored only when rects is non-null, so the counting pass counts every run
        // separately. Example: rows 0 and 1 each with a run at x=2, width 3 count 2, but fill as
        // one rectangle {2,0,3,2}.
        Map<String, /* Index of rect in rects array */ Integer> completedRectKeys = new HashMap<String, Integer>();
        // The initial values are replaced before every use.
        IntRectangle unitRect = new IntRectangle(-(int) 0x00400000, 0, 0x00800000, 0);

        int rectCount = 0;
        int rectIndex = 0;
        final ValueHolder<Integer> runStartX = new ValueHolder<Integer>(0);
        final ValueHolder<Integer> runWidth = new ValueHolder<Integer>(0);

        for (int scanY = cursor.getY(); scanY < cursor.getY() + cursor.getHeight(); scanY++) {
            runStartX.value = cursor.getX();
            while (findRun(cursor, scanY, runStartX, runWidth)) {
                String keyString = runStartX.value + ":" + runWidth.value + ":" + scanY;
                if (completedRectKeys.containsKey(keyString)) {
                    rectIndex = completedRectKeys.get(keyString);
                    if ((rects != null) && (rectIndex >= 0)) {
                        rects[rectIndex].setHeight(rects[rectIndex].getHeight() + 1);
                        completedRectKeys.remove(keyString);
                        // The rectangle is re-keyed under its new bottom so the following row can
                        // extend it again.
                        completedRectKeys.put((int) rects[rectIndex].getX() + ":" + (int) rects[rectIndex].getWidth() + ":" + (int) (rects[rectIndex].getY() + rects[rectIndex].getHeight()), rectIndex);
                    }
                } else {
                    unitRect.setX(runStartX.value);
                    unitRect.setY(scanY);
                    unitRect.setWidth(runWidth.value);
                    unitRect.setHeight(1);

                    // Runs past rectsCount still raise the count but are neither stored nor keyed.
                    if (rects != null && rectCount < rectsCount) {
                        rects[rectCount].setX(unitRect.getX());
                        rects[rectCount].setY(unitRect.getY());
                        rects[rectCount].setWidth(unitRect.getWidth());
                        rects[rectCount].setHeight(unitRect.getHeight());

                        completedRectKeys.put(unitRect.getX() + ":" + unitRect.getWidth() + ":" + (unitRect.getY() + unitRect.getHeight()), rectCount);
                    }
                    rectCount++;
                }

                // The +1 skips the pixel right after the run, which findRun has already found
                // invisible or which lies past the right edge.
                runStartX.value = runStartX.value + runWidth.value + 1;
            }
        }

        return rectCount;
    }

    /**
     * Throws when region or count.value is null and otherwise returns true. The limit check runs
     * on a fresh PathShape holding the region's path.
     */
    private static boolean countScans(RenderTask region, ValueHolder<Integer> count) {
        if (region == null || count.value == null) {
            throw new ArgumentException2("count or region");
        }

        PathShape aPath = new PathShape();
        aPath.addPath(region.getPath());
        if (!RegionCursor.isWithinLimit(aPath)) {
            // Regions outside the cache limit are reported as having no scans
            count.value = 0;
        } else {
            RegionCursor cursor = new RegionCursor(region.copy());
            count.value = collectRects(cursor, null, -1);
        }

        return true;
    }

    /**
     * count.value is the capacity of rects on entry and the number of merged rectangles on return.
     * The cursor scans a copy of the region.
     */
    private static boolean collectScans(RenderTask region, FloatRectangle[] rects, ValueHolder<Integer> count) {
        if (region == null || rects == null || count == null) {
            throw new ArgumentException2("region or rects or count");
        }

        RegionCursor cursor = new RegionCursor(region.copy());
        count.value = collectRects(cursor, rects, count.value);

        return true;
    }

    protected static FloatRectangle[] toRectangles(RenderTask region) {
        ValueHolder<Integer> count = new ValueHolder<Integer>(0);

        if (region == null) {
            return new FloatRectangle[]{};
        }

        // If the region covers its whole bounding box, that box is returned as a single rectangle.
        Rectangle2D clipRectangle = region.getBounds2D();
        if (region.contains(clipRectangle)) {
            return new FloatRectangle[]
                    {
                            new FloatRectangle((float) clipRectangle.getX(), (float) clipRectangle.getY(),
                                    (float) clipRectangle.getWidth(), (float) clipRectangle.getHeight())
                    };
        }

        boolean status = countScans(region, count);
        if (!status) {
            throw new RuntimeException("unknown error in gdiGetRegionScansCount");
        }

        // Array 0 check
        if (count.value == 0) {
            Rectangle2D aRegion = region.getBounds2D();

            double aRegionWidth = aRegion.getWidth();
            double aRegionHeight = aRegion.getHeight();

            // Negative offsets shrink the part counted, e.g. x=-5 with width 20 leaves 15. The box
            // is returned only if both remaining sides are at least 1.
            if (aRegion.getX() < 0) {
                aRegionWidth += aRegion.getX();
            }

            if (aRegion.getY() < 0) {
                aRegionHeight += aRegion.getY();
            }

            boolean isRegionEmpty = aRegionWidth < 1 || aRegionHeight < 1;
            if (!isRegionEmpty) {
                return new FloatRectangle[]
                        {
                                new FloatRectangle((float) aRegion.getX(), (float) aRegion.getY(),
                                        (float) aRegion.getWidth(), (float) aRegion.getHeight())
                        };
            }
        }


        // Slots are copies so collectRects never writes into the shared FloatRectangle.empty; a
        // zero count produces an empty array.
        FloatRectangle[] rects = new FloatRectangle[count.value];
        for (int i = 0; i < rects.length; i++) {
            rects[i] = FloatRectangle.empty.copy();
        }


        if (count.value > 0) {
            status = collectScans(region, rects, count);
            if (!status) {
                throw new RuntimeException("unknown error in gdiGetRegionScans");
            }
        }

        FloatRectangle[] finalRects = rects;
        // Merging can produce fewer rectangles than were counted, so the array is trimmed to the
        // filled part.
        if (count.value < rects.length) {
            finalRects = new FloatRectangle[count.value];
            System.arraycopy(rects, 0, finalRects, 0, count.value);
        }
        return finalRects;
    }

    static class RegionCursor {

        /**
         * The region whose bounds are rounded to integers on every getter call.
         */
        private final RenderTask region;
        private byte[] buffer;

        public RegionCursor(RenderTask region) {
            this.region = region;
            this.buffer = null;
        }

        public int getX() {
            return (int) Math.round(this.region.getBounds().getX());
        }

        public int getY() {
            return (int) Math.round(this.region.getBounds().getY());
        }

        public int getWidth() {
            return (int) Math.round(this.region.getBounds().getWidth());
        }

        public int getHeight() {
            return (int) Math.round(this.region.getBounds().getHeight());
        }

        private static boolean isWithinLimit(PathShape path) {
            final IntRectangle bounds = IntRectangle.empty.copy();

            if (path.getPointCount() == 0) {
                return false;
            }

            if (!path.tryGetBounds(new ValueHolder<IntRectangle>(bounds), null, null)) {
                return false;
            }
            if (bounds.getWidth() == 0 || bounds.getHeight() == 0) {
                return false;
            }

            // Limit region cache to 8M
            long bytesCount = bounds.getWidth() * 4 * bounds.getHeight();
            // Four bytes per pixel, capped at 8 * 1048576 bytes. A 2048 x 1024 box is exactly at
            // the cap and passes, while 2049 x 1024 fails; non-positive products also fail.
            if (bytesCount < 1 || bytesCount > 8 * 1048576) {
                return false;
            }

            return true;
        }
    }
}
