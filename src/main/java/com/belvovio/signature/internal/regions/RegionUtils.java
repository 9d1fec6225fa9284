package com.belvovio.signature.internal.regions;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.core.shared.lib.internal.collections.Dictionary;
import com.belvovio.signature.internal.core.shared.lib.internal.control.AbortMonitor;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.point.CoordinateState;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities - find, trace and filter connected pixel regions of a byte bitmap
 */
public class RegionUtils {

    /**
     * Erases regions of value 255 whose pixel count is below minArea. A minArea of -1 derives the
     * limit from the most common region size, and 0 returns the same buffer object rather than a
     * copy.
     */
    public static ByteBitmap2 pruneSmallRegions(ByteBitmap2 buffer, int minArea, AbortMonitor abort)
    {
        // Means do not prune small areas
        if (minArea == 0) {
            return buffer;
        }

        Dictionary<Integer, Integer> pointsByZone = new Dictionary<Integer, Integer>();
        List<List<ShortPoint>> zones = new ArrayList<List<ShortPoint>>();

        // Tracing writes 254 into every visited pixel, so it works on a copy. Kept regions are
        // therefore still 254 in the returned bitmap; only erased ones become 0.
        ByteBitmap2 output = new ByteBitmap2(buffer);
        int h = output.height;
        int w = output.width;

        // Pixels on the outer rows and columns are not used as trace starts
        for (int y = 1; y < h - 1; ++y) {
            abort.shouldAbort(true);
            for (int x = 1; x < w - 1; ++x) {
                if ((output.getPixel(x, y) & 0xff) == 255) {
                    List<ShortPoint> edgePixels = traceFromPixel(output, ShortPoint.ofInts(x, y), (byte) 255, abort).path;
                    zones.add(edgePixels);
                 
                    int pc = edgePixels.size();
                    // Rounds the size up into a 10-wide bin keyed by its upper bound. For example,
                    // 37 pixels goes to bin 40, and exactly 40 goes to bin 50.
                    pc = pc - (pc%10) + 10;
                    
                    if (!pointsByZone.containsKey(pc)) {
                        pointsByZone.put(pc, 0);
                    }
                    pointsByZone.update(pc, pointsByZone.get(pc)+1);
                }
            }
        }

        // Count points, grouped by 10-pixel groups (‹bins›)
        // Make range min pixel limit per one region

        int minRange = 0;

        if (minArea == -1) {
            // For -1 -- look for maximum bin
            int maxIdx = -1, maxVal = 0;
            for (int k : pointsByZone.keySet()) {
                // Bin 10 holds regions of 0 to 9 pixels.
                if (k > 10) { // Omit bins of very small regions
                    int v = pointsByZone.get(k);
                    if (maxVal < v) {
                        maxVal = v;
                        maxIdx = k;
                    }
                }
            }
            // Sets the limit one bin above the most populated one. For example, if bin 40 (sizes
            // 30 to 39) wins, the limit is 50, so the most common sizes are erased. With no bin
            // above 10, maxIdx stays -1 and the limit is 9.
            minRange = maxIdx + 10;
        }
        else {
            minRange = minArea;
        }

        // In output, erase regions smaller than the limit
        for (List<ShortPoint> zone : zones) {
            abort.shouldAbort(true);
            if (zone.size() < minRange) {
                for (ShortPoint pt : zone) {
                    output.setPixelFast(pt, (byte) 0);
                }
            }
        }
        return output;
    }

    /**
     * Keeps marked regions connected to the top or bottom edge of the buffer,
     * erases all other marked pixels and counts the erased ones.
     *
     * @param buffer Source buffer, left unchanged
     * @param count  Receives the number of erased pixels in its first element
     * @param abort  Abort monitor
     * @return A copy of the buffer with the unconnected marked pixels erased
     */
    public static ByteBitmap2 countMarkedPixels(ByteBitmap2 buffer, int[] count, AbortMonitor abort)
    {
        // The returned copy keeps edge-connected pixels at 255, sets erased pixels to 0 and leaves
        // every other value as it was.
        abort.shouldAbort(true);

        ByteBitmap2 output = new ByteBitmap2(buffer);
        int h = output.height;
        int w = output.width;
        byte[] accum = output.data;

        // ================
        // Mark regions touching the top and bottom edges

        for (short x = 1; x < w - 1; ++x) {
            abort.shouldAbort(true);

            // This only starts from pixels of exactly 255 on the top and bottom rows and recolours
            // their whole connected region to 254.
            seedFill(output, x, (short) 0, (byte) 255, abort);
            seedFill(output, x, (short) (h - 1), (byte) 255, abort);
        }

        // ================
        // Count pixels

        count[0]=0;

        // Anything still 255 was not reached from an edge, so it is erased and counted. The 254
        // marks are then turned back to 255.
        for (int y = 0; y < h; y++) {
            abort.shouldAbort(true);
            for (int x = 0; x < w; x++) {
                byte pix = accum[y * w + x];
                if ((pix & 0xff) == 255) {
                    accum[y * w + x] = 0;
                    ++count[0];
                }
                if ((pix & 0xff) == 254) {
                    accum[y * w + x] = (byte) 255;
                }
            }
        }

        return output;
    }

    /**
     * Seek regions of the given color, and trace each of them.
     * Makes a copy of the buffer, so nothing changes in it.
     *
     * @param buffer Source buffer
     * @param color  Color of the regions to trace
     * @param abort  Abort monitor
     * @return List of regions (as provided by traceFromPixel function)
     */
    public static List<TracePath> traceRegions(ByteBitmap2 buffer, byte color, AbortMonitor abort)
    {
        List<TracePath> zones = new ArrayList<TracePath>();
        // A visited pixel becomes 254 and no longer matches color, so each region is traced only
        // once.
        ByteBitmap2 output = new ByteBitmap2(buffer);
        int h = output.height;
        int w = output.width;

        // Pixels on the outer rows and columns are not used as trace starts
        for (int y = 1; y < h - 1; ++y) {
            abort.shouldAbort(true);
            for (int x = 1; x < w - 1; ++x) {
                if ((output.getPixel(x, y) & 0xff) == (color & 0xff)) {

                    TracePath edgePixels = traceFromPixel(output, ShortPoint.ofInts(x, y), color, abort);
                    zones.add(edgePixels);
                }
            }
        }

        return zones;
    }

    // Replace edge pixels by the mean of their neighbours, using accumulator data
    public static ByteBitmap2 interpolateEdges(ByteBitmap2 accum, AbortMonitor abort)
    {
        abort.shouldAbort(true);

        // Averages are read from the unchanged input, so a pixel replaced earlier never feeds a
        // neighbour's value.
        ByteBitmap2 output = new ByteBitmap2(accum);

        // Pixels of 253 and above are treated as edge pixels
        for (int x = 0; x < accum.width; ++x) {
            abort.shouldAbort(true);

            for (int y = 0; y < accum.height; ++y) {

                if ((output.getPixel(x, y) & 0xff) >= 253) {
                    int ed = 0;
                    byte[] bb=new byte[]{0};
                    // A pixel is kept as it is when it lies on the outer frame or touches another
                    // pixel of 253 or above.
                    if (!checkEdgeNeighbours(accum, x, y, bb)) {
                        output.setPixel(x, y, bb[0]);
                    }
                    
                }
            }
        }
        return output;
    }
    
    // Get bounds for every region of the given color
    public static List<CoordinateState> extractRegions(ByteBitmap2 buffer, byte color, AbortMonitor abort)
    {
        
        // Gets a List<TracePath> of all regions on the buffer
        List<TracePath> paths = traceRegions(buffer, color, abort);

        List<CoordinateState> borders = new ArrayList<CoordinateState>(paths.size());

        for (TracePath path : paths) {
            abort.shouldAbort(true);
            CoordinateState zone = boundRegion( path.path );
            // A TracePath from a stop pixel has a null path and yields no bounds.
            if (zone != null) {
                borders.add(zone);
            }
        }

        return borders;
    }

    // Gets extreme points and center of traced region (from traceFromPixel(..))
    public static CoordinateState boundRegion( List<ShortPoint> pts)
    {
        if (pts == null)
            return null;

        // ad, bd, ce and df end as the leftmost, rightmost, topmost and bottommost points, with
        // the first one found winning ties. An empty list leaves these start values in place and
        // flags at 0.
        IntPoint ad = new IntPoint(Short.MAX_VALUE, Short.MAX_VALUE);
        IntPoint bd = new IntPoint(0, 0);
        IntPoint ce = new IntPoint(Short.MAX_VALUE, Short.MAX_VALUE);
        IntPoint df = new IntPoint(0, 0);

        for (int i = 0; i < pts.size(); ++i) {

            ShortPoint p = pts.get(i);

            if (bd.getX() < p.x) {
                bd = p.toIntPoint();
            }
            if (df.getY() < p.y) {
                df = p.toIntPoint();
            }
            if (ad.getX() > p.x) {
                ad = p.toIntPoint();
            }
            if (ce.getY() > p.y) {
                ce = p.toIntPoint();
            }
        }

        CoordinateState zone = new CoordinateState();

        // The center is the midpoint of the extremes. For example, x from 10 to 30 gives 20.
        int avX = (ad.getX() + bd.getX()) / 2;
        int avY = (ce.getY() + df.getY()) / 2;

        zone.origin = new IntPoint(avX, avY);

        zone.anchor = ad;
        zone.cursor = bd;
        zone.extent = ce;
        zone.limit = df;

        zone.flags = pts.size();

        return zone;
    }

    /* Others */

    private static void seedFill(ByteBitmap2 output, short x, short y, byte delim, AbortMonitor abort)
    {
        if (x < 0 || x > output.width - 1) {
            return;
        }
        if (y < 0 || y > output.height - 1) {
            return;
        }

        byte c0 = output.getPixel(x,y);

        // With delim 255, this matches pixels of 0.
        boolean notDelimiter = ((c0 & 0xff) == (255 - (delim & 0xff)));
        boolean delimiter = ((c0 & 0xff)== (delim & 0xff));
        boolean border = ((c0 & 0xff)==254);

        if (border || notDelimiter) {
            return;
        }

        if (delimiter) {
            // This returns as soon as the pixel is neither 0, 254 nor delim.
            traceContour(output, new ShortPoint(x, y), delim, abort);
        }
    }

    /// Common point pusher. Ignores points out of area. A point of the
    /// traced color is marked as visited (254) and added to the list;
    /// any other point that is not yet visited is added to the border.
    private static void visitNeighbour(ByteBitmap2 buffer, short x, short y, List<ShortPoint> points,
                                       List<ShortPoint> border, byte limit)
    {
        ShortPoint pt = new ShortPoint(x, y);

        if (inBounds(buffer, pt)) {

            if (buffer.getPixelFast(pt) == limit) {

                buffer.setPixelFast(pt, (byte) 254);
                points.add(pt);
            }
            else if ((buffer.getPixelFast(pt)&0xff) != 254)
            {
                // A pixel touching several region pixels is added to border once for each of them.
                border.add(pt);
            }
        }
    }

    private static boolean checkEdgeNeighbours(ByteBitmap2 buffer, int x, int y, byte[] accumColor)
    {
        accumColor[0] = (byte) 255;

        if (x <= 0 || x >= buffer.width - 1) {
            // Edge pixels are invalid area
            return true;
        }
        if (y <= 0 || y >= buffer.height - 1) {
            // Edge pixels are invalid area
            return true;
        }

        {
            if ((buffer.getPixel(x - 1, y)&0xff) >= 253) {
                return true;
            }
            if ((buffer.getPixel(x + 1, y)&0xff) >= 253) {
                return true;
            }
            if ((buffer.getPixel(x, y - 1)&0xff) >= 253) {
                return true;
            }
            if ((buffer.getPixel(x, y + 1)&0xff) >= 253) {
                return true;
            }
            // Each neighbour is divided by 4 before summing. For example, four values of 101 give
            // 100, not 101. All neighbours are below 253 here, so the sum stays at 252 or less.
            byte cr = (byte) ((buffer.getPixel(x - 1, y)&0xff) / 4
                    + (buffer.getPixel(x + 1, y)&0xff) / 4
                    + (buffer.getPixel(x, y + 1)&0xff) / 4
                    + (buffer.getPixel(x, y - 1)&0xff) / 4);

            accumColor[0] = cr;

            return false;
        }
    }

    public static TracePath traceFromPixel(ByteBitmap2 buffer, ShortPoint px, byte limit, AbortMonitor abort)
    {
        if (inBounds(buffer, px) && !isStopPixel(buffer, px, limit)) {
            return traceContour(buffer, px, limit, abort);
        } else
            return new TracePath();
    }

    private static boolean isStopPixel(ByteBitmap2 buffer, ShortPoint px, byte limit)
    {

        byte c0 = buffer.getPixelFast(px);

        // c0 is a signed byte compared with an int.
        boolean notDelimiter = (c0 == (255 - (limit&0xff)));
        boolean border = (same(c0, (byte) 254));

        if (notDelimiter || border) {
            return true;
        }
        return false;
    }

    private static TracePath traceContour(ByteBitmap2 buffer, ShortPoint start, byte limit, AbortMonitor abort)
    {
        // Breadth-first fill: visited pixels are marked with 254

        List<ShortPoint> edgePixels = new ArrayList<ShortPoint>();
        List<ShortPoint> currq = new ArrayList<ShortPoint>();

        // The start pixel is marked 254 before the loop, so neighbours cannot add it again.
        currq.add(start.copy());

        buffer.setPixel(start.x, start.y, (byte) 254);

        List<ShortPoint> lastPath = new ArrayList<ShortPoint>();
        List<ShortPoint> nextq;

        edgePixels.add(start.copy());

        while (true) {
            abort.shouldAbort(true);

            nextq = new ArrayList<ShortPoint>();

            // Look around, for every point in current queue
            for (ShortPoint pt : currq) {

                short x = pt.x, y = pt.y;

                visitNeighbour(buffer, (short) (x - 1), (short) y, nextq, lastPath, limit);
                visitNeighbour(buffer, (short) (x + 1), (short) y, nextq, lastPath, limit);
                visitNeighbour(buffer, (short) x, (short) (y - 1), nextq, lastPath, limit);
                visitNeighbour(buffer, (short) x, (short) (y + 1), nextq, lastPath, limit);
            }

            // No push occurred while checking, complete
            if (nextq.size() == 0) {
                TracePath zone = new TracePath();
                zone.path = edgePixels;
                zone.border = lastPath;

                return zone;
            } else {
                try {
                    edgePixels.addAll(nextq);
                    currq = nextq;
                } catch (RuntimeException e) {
                }
            }
        }
    }

    /* Utils */

    private static boolean inBounds(ByteBitmap2 buffer, ShortPoint point)
    {
        return (point.x >= 0 && point.x < buffer.width - 0 &&
                point.y >= 0 && point.y < buffer.height - 0);
    }

    private static boolean same(byte a, byte b)
    {
        return (a==b);
    }
}
