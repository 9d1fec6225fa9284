/*
 * Turns a grey-level bitmap into per-cell values over a grid of rectangles. createGrid builds an
 * ObjectBitmap of Rect2 cells, either tiled from fixed cell sizes or centred on points from a
 * CellBitmap. threshold, grayscale and weightedGrayscale then read each cell from the source
 * bitmap and write one byte per cell into a new ByteBitmap2 of the grid's size. clipRect shrinks a
 * cell inward before it is measured, and countBlackWhite, meanValue and weightedMean compute the
 * per-rectangle pixel statistics.
 */
package com.belvovio.signature.internal.imaging.threshold;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.imaging.internal.tuples.Pair;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

public class Thresholds {


    //======================================================================
    // createGrid

    // Create mesh with upper left of (0, 0) and cell size (cellSizeH, cellSizeV).
    // The order of cells is from left to right, and from top to bottom,
    // and the size of the mesh is (cols, rows).
    public static ObjectBitmap createGrid(int rows, int cols, double cellSizeH, double cellSizeV, Size2 bitmapSize) {
        // ObjectBitmap takes (width, height), hence (cols, rows).
        ObjectBitmap _result = new ObjectBitmap(cols, rows, false);

        for (int y = 0; y < _result.height; y++)
            for (int x = 0; x < _result.width; x++) {
                // Each cell's inclusive right and bottom edge is one less than the next cell's
                // rounded start, so cells tile without gaps or overlap even for fractional sizes.
                // With cellSizeH 4, column 1 spans x 4..7.
                int x1 = (int)MathUtil.round(x * cellSizeH);
                int y1 = (int)MathUtil.round(y * cellSizeV);
                int x2 = (int)MathUtil.round((x + 1) * cellSizeH) - 1;
                int y2 = (int)MathUtil.round((y + 1) * cellSizeV) - 1;
                // Only the far edges are capped to the bitmap, so the last row and column may be
                // narrower than the rest.
                if (bitmapSize.getWidth() <= x2) x2 = bitmapSize.getWidth() - 1;
                if (bitmapSize.getHeight() <= y2) y2 = bitmapSize.getHeight() - 1;

                _result.setObject(x, y, new Rect2(x1, y1, x2 - x1 + 1, y2 - y1 + 1));
            }

        return _result;
    }

    // Create mesh.
    // The order of cells is from left to right, and from top to bottom,
    // and the size of the mesh is (cols, rows).
    public static ObjectBitmap createGrid(int rows, int cols, int cellSize, ByteBitmap2 bitmap) {
        return createGrid(rows, cols, cellSize, cellSize, new Size2(bitmap.width, bitmap.height));
    }

    public static ObjectBitmap createGrid(CellBitmap blocks, double cellSize, Size2 bitmapSize) {
        ObjectBitmap _result = new ObjectBitmap(blocks.width, blocks.height, false);

        // Each cell is a square of side cellSize, rounded half up, centred on the block's point.
        // Left and top are the centre minus half a side, rounded by adding 0.5 and truncating.
        // Example: centre x 10.2 and cellSize 5 give x1 8, x2 13, width 5.
        double _s2 = cellSize / 2.0;
        int _s = (int)(cellSize + 0.5);
        for (int y = 0; y < _result.height; y++)
            for (int x = 0; x < _result.width; x++) {
                PointF2 p = blocks.getCell(x, y);
                int x1 = (int)(p.getX() - _s2 + 0.5);
                int y1 = (int)(p.getY() - _s2 + 0.5);

                int x2 = x1 + _s;
                int y2 = y1 + _s;

                // x2 and y2 are exclusive here and capped at the bitmap size; left and top are not
                // clamped.
                if (bitmapSize.getWidth() < x2) x2 = bitmapSize.getWidth();
                if (bitmapSize.getHeight() < y2) y2 = bitmapSize.getHeight();

                _result.setObject(x, y, new Rect2(x1, y1, x2 - x1, y2 - y1));
            }

        return _result;
    }

    //======================================================================
    // threshold

    public static ByteBitmap2 threshold(ObjectBitmap grid, ByteBitmap2 bitmap, int clip) {
        // With the default ratio 0.5, a cell becomes 1 when at least half of its clipped pixels
        // are zero.
        return threshold(grid, bitmap, clip, 0.5);
    }

    public static ByteBitmap2 threshold(ObjectBitmap grid, ByteBitmap2 bitmap, int clip, double threshold) {
        ByteBitmap2 _result = new ByteBitmap2(grid.width, grid.height);

        for (int y = 0; y < grid.height; y++)
            for (int x = 0; x < grid.width; x++) {
                Rect2 rect = grid.getObject(x, y);
                // A null cell is skipped, leaving that output pixel as ByteBitmap2 created it.
                if (rect == null) continue;

                rect = clipRect(rect, bitmap, clip);
                Pair<Integer, Integer> p = countBlackWhite(rect, bitmap);
                int sum = p.first + p.second;
                // A cell with no pixels is likewise left untouched.
                if (0 == sum) continue;

                // ratio is the share of zero-valued pixels; e.g. 10 zeros among 16 pixels gives
                // 0.625, which reaches 0.5 and stores 1.
                double ratio = (double)p.first / sum;
                if (threshold <= ratio)
                    _result.setPixel(x, y, (byte)1);
                else
                    _result.setPixel(x, y, (byte)0);
            }

        return _result;
    }

    // Mean grey level of each clipped cell.

    public static ByteBitmap2 grayscale(ObjectBitmap grid, ByteBitmap2 bitmap, int clip) {
        ByteBitmap2 _result = new ByteBitmap2(grid.width, grid.height);

        for (int y = 0; y < grid.height; y++)
            for (int x = 0; x < grid.width; x++) {
                Rect2 rect = grid.getObject(x, y);
                if (rect == null) continue;

                float mean = meanValue(clipRect(rect, bitmap, clip), bitmap);

                // The mean is rounded half up and clamped to 0..255 before it is stored as a byte.
                int v = (int)(mean + 0.5);
                if (v < 0) v = 0;
                if (255 < v) v = 255;

                _result.setPixel(x, y, (byte)v);
            }

        return _result;
    }

    // Grey level of each cell as a mean weighted towards the cell centre.

    public static ByteBitmap2 weightedGrayscale(ObjectBitmap grid, ByteBitmap2 bitmap, int clip) {
        ByteBitmap2 _result = new ByteBitmap2(grid.width, grid.height);

        for (int y = 0; y < grid.height; y++)
            for (int x = 0; x < grid.width; x++) {
                Rect2 r1 = grid.getObject(x, y); // This is the targeted rectangle.

                if (r1 == null) continue;
                Rect2 rect = r1.copy();

                Rect2 rect2 = clipRect(rect.copy(), bitmap, clip);

                rect2.intersect(rect);

                Rect2 r2 = rect.copy();
                // The weighted mean is taken over a copy of the full cell rectangle.
                double v = weightedMean(r2, bitmap);

                int n = TypeHelper.toInt(v + 0.5, 14);
                // The rounded value is clamped to 0..255 so that the byte cast cannot wrap.
                if (n < 0) n = 0;
                if (255 < n) n = 255;

                _result.setPixel(x, y, (byte)n);
            }
        return _result;
    }

    //======================================================================

    public static Rect2 clipRect(Rect2 rect, ByteBitmap2 bitmap, int clip) {
        // clip pixels are removed from each side using inclusive edges; if that leaves nothing,
        // the axis collapses to its single centre pixel. Example: x 10, width 8 and clip 2 give
        // 12..15 (width 4); clip 5 gives 15..12, which becomes 14..14 (width 1).
        int x1 = rect.getX() + clip;
        int x2 = rect.getX() + rect.getWidth() - 1 - clip;
        if (x2 < x1) { x1 = rect.getX() + rect.getWidth() / 2; x2 = x1; }
        // Only the low edge is raised to 0 and only the high edge lowered to the last pixel.
        if (x1 < 0) x1 = 0;
        if (bitmap.width <= x2) x2 = bitmap.width - 1;

        int y1 = rect.getY() + clip;
        int y2 = rect.getY() + rect.getHeight() - 1 - clip;
        if (y2 < y1) { y1 = rect.getY() + rect.getHeight() / 2; y2 = y1; }
        if (y1 < 0) y1 = 0;
        if (bitmap.height <= y2) y2 = bitmap.height - 1;

        return new Rect2(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }


    private static double weightedMean(Rect2 rect, ByteBitmap2 bitmap) {
        // Pixels strictly inside the rectangle are weighted by a tent in x times a tent in y, with
        // wx = min(x - left + 1, x2 - x), so weights grow from the edges toward the middle. With
        // left 0 and x2 6, x = 1..5 get weights 2, 3, 3, 2, 1.
        int y2 = MathUtil.min(bitmap.height, rect.getBottom()) - 1;
        int x2 = MathUtil.min(bitmap.width, rect.getRight());

        byte[] dst = bitmap.data;
        int sum = 0, n = 0;
        for (int y = rect.getY() + 1; y < y2; y++)
            for (int x = rect.getX() + 1; x < x2; x++) {
                int w = MathUtil.min(x - (rect.getX() - 1), x2 - x) * MathUtil.min(y - (rect.getY() - 1), y2 - y);
                n += w;

                int v = TypeHelper.toInt(dst[y * bitmap.width + x], 6);
                sum += w * v;
            }

        // An empty interior has zero total weight and returns 0.0 instead of dividing by zero.
        if (0 == n) return 0.0;
        return (double)sum / n;
    }

    //======================================================================

    public static Pair<Integer, Integer> countBlackWhite(Rect2 rect, ByteBitmap2 bitmap) {
        // Zero-valued pixels go in the first count and all others in the second. The rectangle is
        // indexed straight into data, so it has to lie inside the bitmap, which clipRect's
        // clamping provides.
        int n1 = 0, n2 = 0;

        int y2 = rect.getY() + rect.getHeight();
        int x2 = rect.getX() + rect.getWidth();

        byte[] dst = bitmap.data;
        for (int y = rect.getY(); y < y2; y++)
            for (int x = rect.getX(); x < x2; x++) {
                int v = dst[y * bitmap.width + x] & 0xff;
                if (0 == v) n1++;
                else n2++;
            }

        return new Pair<Integer, Integer>(n1, n2);
    }


    public static float meanValue(Rect2 rect, ByteBitmap2 bitmap) {
        // Averages unsigned pixel values in float; an empty rectangle returns 0 rather than NaN.
        float v = 0f, n = 0f;

        int y2 = rect.getY() + rect.getHeight();
        int x2 = rect.getX() + rect.getWidth();

        byte[] dst = bitmap.data;
        for (int y = rect.getY(); y < y2; y++)
            for (int x = rect.getX(); x < x2; x++) {
                v += (float)(dst[y * bitmap.width + x] & 0xff);
                n++;
            }

        if (0f < n) v /= n;
        return v;
    }

}
