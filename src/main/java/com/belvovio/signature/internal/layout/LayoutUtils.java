/*
 * Static helpers that derive and copy layout values between a reader's planes, grid and palettes.
 * applyTransform clips the grid's extent to a plane's bounds and writes derived coordinates into
 * each of the plane's shapes. propagateCells and propagateLinks copy cell 0 of the active palette
 * into the other cells. The active palette comes from the grid when the header offset is 16,
 * otherwise from the header. applyCoefficients finds the palette span matching an id, checks it
 * against the plane's shape count, and fills palette weights and cell levels from its coefficient
 * data. Most counts are read as unsigned 32-bit values by masking with 0xffffffffL.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.imaging.codec.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.codec.coding.Coefficient;
import com.belvovio.signature.internal.imaging.codec.coding.Filler;
import com.belvovio.signature.internal.imaging.codec.coding.Lookup;
import com.belvovio.signature.internal.imaging.codec.coding.Modular;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public final class LayoutUtils {

    /**
     * Each shape must have a nonzero weightC if Modular.reduce needs one, and the plane's shape
     * array must hold at least getCount entries.
     */
    public static void applyTransform(Plane backface, Grid info) {
        long left = MathHelper.max((int) info.getX0(), (int) backface.getLeft()) & 0xffffffffL;
        long upper = MathHelper.max((int) info.getY0(), (int) backface.getTop()) & 0xffffffffL;
        // The grid's far edge is origin plus scale times count: X0 10, scaleX 4, countX 5 give 30;
        // a plane right edge of 25 makes right 25.
        long right = MathHelper.min((int) (info.getX0() + info.getScaleX() * info.getCountX()), (int) backface.getRight()) & 0xffffffffL;
        long lower = MathHelper.min((int) (info.getY0() + info.getScaleY() * info.getCountY()), (int) backface.getBottom()) & 0xffffffffL;
        Shape2[] localArray = backface.getShapes();
        for (long i = 0; (i & 0xffffffffL) < (backface.getCount() & 0xffffffffL); ++i) {
            Shape2 element = localArray[(int) i];
            // The four bounds are each multiplied with the shape's X0 or Y0 through
            // Modular.multiply, and every result is kept as an unsigned 32-bit value.
            long num8 = Modular.multiply((int) left, (int) (element.getX0())) & 0xffffffffL;
            long num9 = Modular.multiply((int) upper, (int) (element.getY0())) & 0xffffffffL;
            long num10 = Modular.multiply((int) right, (int) (element.getX0())) & 0xffffffffL;
            long num11 = Modular.multiply((int) lower, (int) (element.getY0())) & 0xffffffffL;
            // The near-edge product is subtracted from the far-edge product and the difference is
            // cast back to int before reduction by weightC. A far product smaller than the near
            // one therefore reaches reduce as a negative int.
            long num12 = Modular.reduce((int) ((num10 & 0xffffffffL) - (num8 & 0xffffffffL)), (int) (element.getWeightC())) & 0xffffffffL;
            long num13 = Modular.reduce((int) ((num11 & 0xffffffffL) - (num9 & 0xffffffffL)), (int) (element.getWeightC())) & 0xffffffffL;
            element.setX1(num12);
            element.setY1(num13);
            // The near-edge products themselves are kept in X2 and Y2, next to the reduced spans
            // in X1 and Y1.
            element.setX2(num8);
            element.setY2(num9);
        }
    }

    /**
     * Makes a fresh Point2 for each non-null entry, copying only X and Y, so the copy shares no
     * Point2 objects with the input. Null slots keep whatever newObjectArray put there, and a null
     * array throws NullPointerException on points.length.
     */
    public static Point2[] cloneArray(Point2[] points) {
        Point2[] dst = AllocationFactory.getAllocator(1).newObjectArray(Point2.class, points.length);

        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                dst[i] = new Point2();
                dst[i].setX(points[i].getX());
                dst[i].setY(points[i].getY());
            }
        }

        return dst;
    }


    public static void propagateCells(PageReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("Reader is null");
        }

        Grid dataGrid = reader.getGrid();
        // An unsigned header offset of 16 selects the grid palette at the reader's page index; any
        // other offset uses the header's own palette.
        Palette palette = ((reader.getHeader().getOffset() & 0xffffffffL) == 16) ? dataGrid.getPalettes()[reader.getPageIndex()] : reader.getHeader().getPalette();
        Cell2 cell0 = palette.getCells()[0];
        Cell2[] cells = palette.getCells();
        // Starts at 1 because cell 0 is the source; the palette needs at least as many cells as
        // the primary plane's count.
        for (long i = 1; i < reader.getPrimaryPlane().getCount(); i++) {
            Cell2 cell = cells[(int) i];
            cell.setX0(cell0.getX0());
            cell.setY0(cell0.getY0());
            cell.setX1(cell0.getX1());
            cell.setY1(cell0.getY1());
            cell.setX2(cell0.getX2());

            // Copies cell 0's full Xs and Ys lengths, so every target array must be at least that
            // long or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(cell0.getXs(), 0, cell.getXs(), 0, cell0.getXs().length);
            System.arraycopy(cell0.getYs(), 0, cell.getYs(), 0, cell0.getYs().length);
        }
    }

    public static void propagateLinks(PageReader reader) {
        if (reader == null) {
            throw new ArgumentNullException2("Reader is null");
        }

        Grid cells = reader.getGrid();
        Palette palette = ((reader.getHeader().getOffset() & 0xffffffffL) == 16) ? cells.getPalettes()[reader.getPageIndex()] : reader.getHeader().getPalette();
        Cell2 cell0 = palette.getCells()[0];
        Cell2[] cells2 = palette.getCells();
        for (long i = 1; i < reader.getPrimaryPlane().getCount(); i++) {
            Cell2 cell = cells2[(int) i];
            cell.setX3(cell0.getX3());
            // Cell 0's level is written into each cell's Y3, not into its level.
            cell.setY3(cell0.getLevel());
            // Each cell gets its own cloned points, so later edits to one cell's points do not
            // reach the others.
            cell.setPoints(cloneArray(cell0.getPoints()));
        }
    }


    /**
     * Apply coefficients
     */
    public static boolean applyCoefficients(Palette palette, Plane backface, long id) {
        // On success the palette's weights and the cells' levels are replaced. A missing span or a
        // length mismatch returns true with nothing changed, while a failed coefficient check
        // returns false.
        Span[] items = palette.getSpans();
        long i = 0;
        int j = 0;
        // Linear search that stops at the first span whose id equals the id read as unsigned 32
        // bits; j stays 0 if nothing matches.
        for (i = 0; (i & 0xffffffffL) < (palette.getSpanCount() & 0xffffffffL); i += 1L) {
            if (items[(int) i].getId() == (id & 0xffffffffL)) {
                j = (int) i;
                break;
            }
        }

        if ((i & 0xffffffffL) == (palette.getSpanCount() & 0xffffffffL)) {
            return true;
        }

        if (items[j].getLength() != (backface.getCount() & 0xffffffffL)) {
            return true;
        }

        Coefficient[] items2 = items[j].getCoefficients();
        if (items2 != null && items2.length > 0) {
            if (!isLookupIndex(items2[0].getIndex())) {
                return false;
            }
            long y = (long) Lookup.values[(int) (items2[0].getIndex())] & 0xffffffffL;
            // The expected size is the lookup value times count squared, truncated to 32 bits: a
            // value of 4 and a count of 3 give 36.
            long y0 = (y * (backface.getCount() & 0xffffffffL) & 0xffffffffL) * (backface.getCount() & 0xffffffffL) & 0xffffffffL;
            if ((items2[0].getExpected() & 0xffffffffL) != (y0 & 0xffffffffL)) {
                return false;
            }

            long y1 = (backface.getCount() & 0xffffffffL) * ((backface.getCount() & 0xffffffffL)) & 0xffffffffL;
            // One float for every count-by-count pair: a count of 3 allocates 9 floats.
            float[] floats = (float[]) AllocationFactory.getAllocator(1).newArray(float.class, y1 & 0xffffffffL);

            // Passing a one-slot outer array lets Filler.fill place its result there; the palette
            // takes whatever vals[0] holds afterwards.
            float[][] vals = new float[][]{floats};
            Filler.fill(items2[0].getIndex(), items2[0].getData(), vals, (long) y1);

            palette.setWeights(vals[0]);
        }

        // Processed even when no primary coefficients exist, but not when the primary check has
        // already returned false.
        items2 = items[j].getSecondaryCoefficients();
        if (items2 != null && items2.length > 0) {
            if (!isLookupIndex(items2[0].getIndex())) {
                return false;
            }
            // Here the expected size is only the lookup value times count: a value of 4 and a
            // count of 3 give 12.
            long y0 = ((long) (Lookup.values[(int) (items2[0].getIndex())] & 0xffffffffL)) * (backface.getCount() & 0xffffffffL) & 0xffffffffL;
            if ((items2[0].getExpected() & 0xffffffffL) != (y0 & 0xffffffffL)) {
                return false;
            }

            long y = backface.getCount();
            int[] ints = (int[]) AllocationFactory.getAllocator(0).newArray(int.class, y & 0xffffffffL);

            int[][] vals = new int[][]{ints};
            Filler.fill(items2[0].getIndex(), items2[0].getData(), vals, y);

            int[] buffer = vals[0];

            Cell2[] cells = palette.getCells();
            // Confirms both arrays are at least count long before the loop indexes them.
            if (cells == null || cells.length < (backface.getCount() & 0xffffffffL) || buffer.length < (backface.getCount() & 0xffffffffL)) {
                return false;
            }
            for (long j0 = 0; (j0 & 0xffffffffL) < (backface.getCount() & 0xffffffffL); ++j0) {
                Cell2 element = cells[(int) j0];
                // Each int is widened as unsigned, so -1 in the buffer becomes level 4294967295.
                element.setLevel(buffer[(int) (j0)] & 0xffffffffL);
            }
        }

        return true;
    }

    /**
     * Bounds check that keeps Lookup.values from being indexed out of range by a coefficient
     * index.
     */
    private static boolean isLookupIndex(long index) {
        return index >= 0 && index < Lookup.values.length;
    }


}
