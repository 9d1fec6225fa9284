/*
 * Maps each module of a located symbol to a point in the image, then samples those points into a
 * BitMatrix. Symbols with more than 4 layers take buildGrid: four expandGrid passes grow the grid
 * quadrant by quadrant from the centre in 16-cell blocks. correctCells then recomputes every cell
 * that is not on a reference row or column. Symbols with up to 4 layers start from
 * SymbolLocator.buildGrid; refineAxes extends the central rows and columns, and fillEmptyCells
 * fills gaps ring by ring. extractMatrix averages, thresholds and orients the grid before setting
 * bits. Each stage returns null on failure, and later stages pass that null on.
 */
package com.belvovio.signature.internal.vendor.barcode.engine.internal.aztec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.scan.ScanState;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.matrix.BitMatrix;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;

/**
 * Helper methods to create and amend grid of detected symbols.
 */
class GridHelper {

    //region Detection

    public static CellBitmap detectLarge(ByteBitmap2 bitmap, ScanState state, AztecDetails details, boolean monochrome) {
        // The two detect methods split on the same 4-layer limit, so this one returns null for
        // symbols the compact path handles.
        if (details.getLayers() <= 4)
            return null;

        // The grid is square, with getBitCount() cells per side and its centre cell seeded from
        // the scan state.
        CellBitmap cellBitmap = buildGrid(bitmap, state, details.getBitCount(), monochrome);
        return correctCells(bitmap, cellBitmap);
    }

    public static CellBitmap detectCompact(ByteBitmap2 bitmap, ScanState state, AztecDetails details, boolean monochrome) {
        if (details.getLayers() > 4)
            return null;

        CellBitmap grid = SymbolLocator.buildGrid(new CellBitmap(details.getBitCount(), details.getBitCount()), bitmap, state, monochrome);
        // A scan state on row index 0 makes refineAxes start from a 9-cell central core instead of
        // a 13-cell one.
        grid = refineAxes(bitmap, grid, state.getRowIndex() == 0, monochrome);

        return fillEmptyCells(grid);
    }

    /**
     * Returns null when smoothing hits a cell whose window lies fully outside the image, or when
     * SymbolLocator.orientMatrix fails.
     */
    public static BitMatrix extractMatrix(ByteBitmap2 bitmap, CellBitmap grid, int blockSize, boolean monochrome, Quad[] match) {
        ByteBitmap2 map = smoothGrid(bitmap, grid, blockSize);
        if (map == null)
            return null;

        map = SymbolLocator.orientMatrix(map, monochrome, match);
        if (map == null)
            return null;

        BitMatrix matrix = new BitMatrix(grid.width, grid.height);
        for (int x = 0; x < grid.width; x++) {
            for (int y = 0; y < grid.height; y++) {
                int pixel = TypeHelper.toInt32(Byte.valueOf(map.getPixel(x, y)), 6);
                // Cells whose thresholded value is 128 or less become set bits.
                matrix.set(x, y, pixel <= 128);
            }
        }

        return matrix;
    }

    /**
     * Gives each cell the mean of a square window of side 2*radius+1 around its rounded centre,
     * clipped to the image. With blockSize 5, radius is 2, so an interior cell averages 25 pixels
     * and a cell at the border averages fewer. The averaged map is then thresholded.
     */
    private static ByteBitmap2 smoothGrid(ByteBitmap2 bitmap, CellBitmap grid, int blockSize) {
        int radius = blockSize / 2;
        ByteBitmap2 gridBitmap = new ByteBitmap2(grid.width, grid.height);
        for (int x = 0; x < grid.width; x++) {
            for (int y = 0; y < grid.height; y++) {
                IntPoint mid = GeometryUtils.toRoundedPoint(grid.getCell(x, y).copy()).copy();

                int count = 0;
                int blackCount = 0;
                for (int pivotX = mid.getX() - radius; pivotX <= mid.getX() + radius; pivotX++) {
                    for (int pivotY = mid.getY() - radius; pivotY <= mid.getY() + radius; pivotY++) {
                        if ((pivotX >= 0) && (pivotY >= 0) && (pivotX < bitmap.width) && (pivotY < bitmap.height)) {
                            count++;
                            blackCount += TypeHelper.toInt32(bitmap.getPixel(pivotX, pivotY), 6);
                        }
                    }
                }

                // A window with no pixel inside the image abandons the whole grid, not just that
                // cell.
                if (count == 0)
                    return null;

                gridBitmap.setPixel(x, y, (byte) (blackCount / count));
            }
        }

        return Thresholder.applyDefaultWindowThreshold(gridBitmap);
    }

    //endregion

    //region Grid

    private static CellBitmap fillEmptyCells(CellBitmap input) {
        if (input == null)
            return null;

        // Fills rings outward from the centre (top row, bottom row, left column, right column), so
        // cells filled earlier help fit the lines for later ones. With height 15, mid is 7 and
        // levels 1 to 7 reach indices 0 through 14.
        CellBitmap grid = new CellBitmap(input);
        // Only height is used for both axes, so this assumes a square grid.
        int mid = input.height / 2;

        for (int level = 1; level <= (input.height / 2); level++) {
            for (int x = mid - level; x <= mid + level; x++) {
                if (grid.getCell(x, mid - level).isEmpty()) {
                    grid.copyCellTo(x, mid - level, intersectAxesAt(grid, x, mid - level).copy());

                    if (grid.getCell(x, mid - level).isEmpty())
                        return null;
                }
            }

            for (int x = mid - level; x <= mid + level; x++) {
                if (grid.getCell(x, mid + level).isEmpty()) {
                    grid.copyCellTo(x, mid + level, intersectAxesAt(grid, x, mid + level).copy());

                    if (grid.getCell(x, mid + level).isEmpty())
                        return null;
                }
            }

            for (int y = mid - level; y <= mid + level; y++) {
                if (grid.getCell(mid - level, y).isEmpty()) {
                    grid.copyCellTo(mid - level, y, intersectAxesAt(grid, mid - level, y).copy());

                    if (grid.getCell(mid - level, y).isEmpty())
                        return null;
                }
            }

            for (int y = mid - level; y <= mid + level; y++) {
                if (grid.getCell(mid + level, y).isEmpty()) {
                    grid.copyCellTo(mid + level, y, intersectAxesAt(grid, mid + level, y).copy());

                    if (grid.getCell(mid + level, y).isEmpty())
                        return null;
                }
            }
        }

        return grid;
    }

    /**
     * Fits one line through every filled cell in row y and another through every filled cell in
     * column x, and returns their intersection. It returns PointF2.Empty when either fit or the
     * intersection fails.
     */
    private static PointF2 intersectAxesAt(CellBitmap grid, int x, int y) {
        GenericList<PointF2> xPoints = new GenericList<>();
        for (int xIterator = 0; xIterator < grid.width; xIterator++) {
            if (!grid.getCell(xIterator, y).isEmpty())
                xPoints.append(grid.getCell(xIterator, y).copy());
        }

        LineGeometry xAxis = GeometryUtils.bestAxis(xPoints);

        GenericList<PointF2> yPoints = new GenericList<>();
        // The column scan is bounded by width, so the grid is treated as square here too.
        for (int yIterator = 0; yIterator < grid.width; yIterator++) {
            if (!grid.getCell(x, yIterator).isEmpty())
                yPoints.append(grid.getCell(x, yIterator).copy());
        }

        LineGeometry yAxis = GeometryUtils.bestAxis(yPoints);

        if ((yAxis == null) || (xAxis == null))
            return PointF2.Empty;

        DualSize result = GeometryUtils.intersectAxes(xAxis, yAxis);
        return result == null ? PointF2.Empty : result.getDoubleSize();
    }

    /**
     * Appends points until there are desiredSize of them. For each new point it refits the axis
     * over all current points and steps from the last point toward `last` by the average spacing,
     * and SymbolLocator.computePoint then adjusts the point against the image.
     */
    private static void extendPoints(ByteBitmap2 bitmap, GenericList<PointF2> points, PointF2 last, int desiredSize, boolean mirrored) {
        for (int index = points.size(); index < desiredSize; index++) {
            LineGeometry axis = GeometryUtils.bestAxis(points);
            // Average spacing is the first-to-last distance divided by the number of gaps. For
            // example, 9 points spanning 80 pixels give a step of 10. The list needs at least two
            // points, or this divides by zero.
            double avg = GeometryUtils.distanceFloat(points.getItem(index - 1).copy(), points.getItem(0).copy()) / (index - 1);
            PointF2 newPoint = GeometryUtils.pickOffsetPoint(axis.getAngle(), avg, points.getItem(index - 1).copy(), last.copy(), true).copy();

            SymbolLocator.computePoint(bitmap, newPoint.copy(), axis.getAngle(),
                    GeometryUtils.perpendicularAngle(axis.getAngle()), avg, avg, false, mirrored).assignTo(newPoint);
            points.append(newPoint.copy());
        }
    }

    /**
     * Each row and column of the central core is refined, then extended by extendBy cells on both
     * sides to reach the full width. For width 27 with a 13-cell core, extendBy is 7, and 13 + 2 *
     * 7 = 27.
     */
    private static CellBitmap refineAxes(ByteBitmap2 bitmap, CellBitmap grid, boolean fromCorner, boolean mirrored) {
        if (grid == null)
            return null;

        CellBitmap gridBitmap = new CellBitmap(grid);
        int navigationSize = fromCorner ? 9 : 13;
        int extendBy = (grid.width - navigationSize) / 2;
        int mid = gridBitmap.width / 2;

        for (int x = mid - navigationSize / 2; x <= mid + navigationSize / 2; x++) {
            GenericList<PointF2> points = new GenericList<>();
            for (int y = mid - navigationSize / 2; y <= mid + navigationSize / 2; y++) {
                points.append(gridBitmap.getCell(x, y).copy());
            }

            refineLine(bitmap, points, extendBy, mirrored);

            // The extended list now spans the full width, so it is written back starting at row 0,
            // not at the core's first row.
            for (int y = 0; y < points.size(); y++) {
                gridBitmap.copyCellTo(x, y, points.getItem(y).copy());
            }
        }

        // Rows are processed after columns, so they read core cells that the column pass has
        // already refined.
        for (int y = mid - navigationSize / 2; y <= mid + navigationSize / 2; y++) {
            GenericList<PointF2> points = new GenericList<>();
            for (int x = mid - navigationSize / 2; x <= mid + navigationSize / 2; x++) {
                points.append(gridBitmap.getCell(x, y).copy());
            }

            refineLine(bitmap, points, extendBy, mirrored);

            for (int x = 0; x < points.size(); x++) {
                gridBitmap.copyCellTo(x, y, points.getItem(x).copy());
            }
        }

        return gridBitmap;
    }

    /**
     * ends holds two far points on the fitted axis, one on each side of the middle point. If the
     * last point is nearer ends.second, the list is reversed so that it runs toward ends.first.
     * The list is extended toward first, reversed, extended toward second, then reversed again if
     * needed. The result keeps the caller's order, with extendBy new points at each end.
     */
    private static void refineLine(ByteBitmap2 bitmap, GenericList<PointF2> points, int extendBy, boolean mirrored) {
        boolean forward = true;
        PointPair ends = GeometryUtils.offsetEndpoints(10000.0, GeometryUtils.bestAxis(points), points.getItem(points.size() / 2).copy());

        double distance = GeometryUtils.distanceFloat(ends.first.copy(), points.getItem(points.size() - 1).copy());
        distance -= GeometryUtils.distanceFloat(ends.second.copy(), points.getItem(points.size() - 1).copy());
        if (distance > 0) {
            forward = false;
            points.reverse();
        }

        extendPoints(bitmap, points, ends.first.copy(), points.size() + extendBy, mirrored);
        points.reverse();

        extendPoints(bitmap, points, ends.second.copy(), points.size() + extendBy, mirrored);
        if (forward)
            points.reverse();
    }

    /**
     * limit is the centre index, and cells whose index is congruent to limit modulo 16 are
     * reference rows and columns, which are kept. For width 37, limit is 18, so the references are
     * 2, 18 and 34. Every other cell becomes the intersection of the line between its two nearest
     * reference cells in its row and the line between its two nearest in its column.
     */
    private static CellBitmap correctCells(ByteBitmap2 bitmap, CellBitmap input) {
        if (input == null)
            return null;

        int limit = input.width / 2;
        CellBitmap grid = new CellBitmap(input);
        for (int x = 0; x < input.width; x++) {
            for (int y = 0; y < input.height; y++) {
                if ((limit % 16 == x % 16) || (limit % 16 == y % 16))
                    continue;

                LineGeometry xAxis = pairAlongX(input, x, y, limit);
                LineGeometry yAxis = pairAlongY(input, x, y, limit);

                DualSize result = GeometryUtils.intersectAxes(xAxis, yAxis);
                if (result == null)
                    return null;

                grid.copyCellTo(x, y, result.getDoubleSize().copy());
                // The grid is abandoned when ScanUtil.isPixelOn reports off at the rounded
                // position the cell had in the input grid.
                if (!ScanUtil.isPixelOn(bitmap, GeometryUtils.toRoundedPoint(input.getCell(x, y).copy()).copy()))
                    return null;
            }
        }

        return grid;
    }

    /**
     * Picks the two reference rows, 16 apart, that bracket y, and shifts the pair inward when one
     * falls outside the grid. With height 37 and limit 18: y=30 gives (18,34), y=5 gives (2,18),
     * y=0 first gives (-14,2) and then shifts to (2,18), and y=36 first gives (34,50) and then
     * shifts to (18,34).
     */
    private static LineGeometry pairAlongY(CellBitmap grid, int x, int y, int limit) {
        int offsetMinus;
        int offsetPlus;

        if (y < limit) {
            for (offsetMinus = limit; offsetMinus > y; offsetMinus -= BitOps.SIZE_16) {
            }
        } else {
            for (offsetPlus = limit; offsetPlus < y; offsetPlus += BitOps.SIZE_16) {
            }
            offsetMinus = offsetPlus - BitOps.SIZE_16;
        }

        offsetPlus = offsetMinus + BitOps.SIZE_16;
        if (offsetPlus >= grid.height) {
            offsetPlus -= BitOps.SIZE_16;
            offsetMinus -= BitOps.SIZE_16;
        } else if (offsetMinus < 0) {
            offsetPlus += BitOps.SIZE_16;
            offsetMinus += BitOps.SIZE_16;
        }

        return new LineGeometry(grid.getCell(x, offsetMinus).copy(), grid.getCell(x, offsetPlus).copy());
    }

    /**
     * Does the same as pairAlongY, but over columns and bounded by width.
     */
    private static LineGeometry pairAlongX(CellBitmap grid, int x, int y, int limit) {
        int offsetMinus;
        int offsetPlus;

        if (x < limit) {
            for (offsetMinus = limit; offsetMinus > x; offsetMinus -= BitOps.SIZE_16) {
            }
        } else {
            for (offsetPlus = limit; offsetPlus < x; offsetPlus += BitOps.SIZE_16) {
            }
            offsetMinus = offsetPlus - BitOps.SIZE_16;
        }

        offsetPlus = offsetMinus + BitOps.SIZE_16;
        if (offsetPlus >= grid.width) {
            offsetMinus -= BitOps.SIZE_16;
            offsetPlus -= BitOps.SIZE_16;
        } else if (offsetMinus < 0) {
            offsetMinus += BitOps.SIZE_16;
            offsetPlus += BitOps.SIZE_16;
        }

        return new LineGeometry(grid.getCell(offsetMinus, y).copy(), grid.getCell(offsetPlus, y).copy());
    }

    /**
     * a and b are far points from the estimated position along the directions from
     * getEstimatedWidth() and getEstimatedHeight(). Only the centre cell is seeded before
     * expansion.
     */
    private static CellBitmap buildGrid(ByteBitmap2 bitmap, ScanState estimate, int bitCount, boolean monochrome) {
        CellBitmap grid = new CellBitmap(bitCount, bitCount);
        grid.copyCellTo(bitCount / 2, bitCount / 2, IntPoint.toFloatPoint(estimate.getPosition()).copy());
        PointF2 a = GeometryUtils.offsetEndpointsByAngle(10000.0, estimate.getEstimatedWidth(), IntPoint.toFloatPoint(estimate.getPosition()).copy()).first.copy();
        PointF2 b = GeometryUtils.offsetEndpointsByAngle(10000.0, estimate.getEstimatedHeight(), IntPoint.toFloatPoint(estimate.getPosition()).copy()).first.copy();

        // The innermost call runs first, so the quadrants are filled in the order (1,1), (1,-1),
        // (-1,-1), (-1,1), each building on the previous result. A null from any pass passes
        // through the remaining ones.
        grid = expandGrid(bitmap, expandGrid(bitmap, expandGrid(bitmap, expandGrid(bitmap, grid, a.copy(), b.copy(), estimate, 1, 1, monochrome), a.copy(), b.copy(), estimate, 1, -1, monochrome),
                a.copy(), b.copy(), estimate, -1, -1, monochrome), a.copy(), b.copy(), estimate, -1, 1, monochrome);

        return grid;
    }

    private static CellBitmap expandGrid(ByteBitmap2 bitmap, CellBitmap input, PointF2 a, PointF2 b, ScanState estimate, int horizontalDir, int verticalDir, boolean mirrored) {
        if (input == null)
            return null;

        // blocks of 16 cells from the centre to the edge, rounded up
        int count = (input.width + 1) / 32 + ((input.width + 1) % 32 != 0 ? 1 : 0);
        int mid = input.width / 2;
        CellBitmap grid = new CellBitmap(input);

        // The callers pass copies, so each quadrant starts from the unreflected a and b. Mirroring
        // through the centre flips the reference direction for this quadrant's signs.
        if (horizontalDir < 0) {
            reflectPoint(a.copy(), IntPoint.toFloatPoint(estimate.getPosition()).copy()).assignTo(a);
        }

        if (verticalDir > 0) {
            reflectPoint(b.copy(), IntPoint.toFloatPoint(estimate.getPosition()).copy()).assignTo(b);
        }

        for (int y = 1; y <= count; y++) {
            for (int x = 1; x <= count; x++) {
                // These are block-corner offsets from mid. The grid index is the offset times the
                // direction plus mid, so offset 16 with horizontalDir -1 and mid 18 is column 2.
                int xAtCenter = (x - 1) * BitOps.SIZE_16;
                int yAtCenter = (y - 1) * BitOps.SIZE_16;
                PointF2 pt = grid.getCell(xAtCenter * horizontalDir + mid, yAtCenter * verticalDir + mid).copy();

                double yAxisVert;
                // The first block takes its angles from the estimate toward a and b. Later blocks
                // average the angle of the 16 sampled cells of the neighbouring block, which must
                // already be filled.
                if (x == 1) {
                    if (y != 1) {
                        yAxisVert = averageAngle(grid, xAtCenter, yAtCenter, 0, -16, horizontalDir, verticalDir, mid, true);
                    } else {
                        yAxisVert = new LineGeometry(IntPoint.toFloatPoint(estimate.getPosition()).copy(), a.copy()).getAngle();
                    }
                } else {
                    yAxisVert = averageAngle(grid, xAtCenter, yAtCenter, -16, 0, horizontalDir, verticalDir, mid, true);
                }

                double xAxisVert;
                if (y == 1) {
                    if (x != 1) {
                        xAxisVert = averageAngle(grid, xAtCenter, yAtCenter, -16, 0, horizontalDir, verticalDir, mid, false);
                    } else {
                        xAxisVert = new LineGeometry(IntPoint.toFloatPoint(estimate.getPosition()).copy(), b.copy()).getAngle();
                    }
                } else {
                    xAxisVert = averageAngle(grid, xAtCenter, yAtCenter, 0, -16, horizontalDir, verticalDir, mid, false);
                }

                // This caps the sample count so it stops at the edge. For mid 18 and offset 16 it
                // is 2, which fills columns 35 and 36 (or 1 and 0 in the mirrored direction).
                int sideSize = MathUtil.min(BitOps.SIZE_16, mid - xAtCenter);
                PointF2 far = GeometryUtils.pickOffsetPoint(yAxisVert, 10000.0, pt.copy(), a.copy(), true).copy();
                GenericList<PointF2> line = SymbolLocator.sampleLine(bitmap, pt.copy(), far.copy(), yAxisVert, xAxisVert, estimate.getMinLevel(), estimate.getMaxLevel(), sideSize, mirrored);
                if (line == null)
                    return null;

                for (int index = 0; index < line.size(); index++) {
                    // Cells on lines shared with another quadrant or block already hold a point,
                    // so the new sample is averaged with it through midpointFloat instead of
                    // replacing it.
                    if (grid.getCell((xAtCenter + index + 1) * horizontalDir + mid, yAtCenter * verticalDir + mid).isEmpty()) {
                        grid.copyCellTo((xAtCenter + index + 1) * horizontalDir + mid, yAtCenter * verticalDir + mid,
                                line.getItem(index).copy());
                    } else {
                        grid.copyCellTo((xAtCenter + index + 1) * horizontalDir + mid, yAtCenter * verticalDir + mid, GeometryUtils.midpointFloat(line.getItem(index).copy(),
                                grid.getCell((xAtCenter + index + 1) * horizontalDir + mid, yAtCenter * verticalDir + mid).copy()).copy());
                    }
                }

                sideSize = MathUtil.min(BitOps.SIZE_16, mid - yAtCenter);
                GeometryUtils.pickOffsetPoint(xAxisVert, 10000.0, pt.copy(), b.copy(), true).assignTo(far);
                line = SymbolLocator.sampleLine(bitmap, pt.copy(), far.copy(), xAxisVert, yAxisVert, estimate.getMaxLevel(), estimate.getMinLevel(), sideSize, mirrored);
                if (line == null)
                    return null;

                for (int index = 0; index < line.size(); index++) {
                    if (grid.getCell(xAtCenter * horizontalDir + mid, (yAtCenter + index + 1) * verticalDir + mid).isEmpty()) {
                        grid.copyCellTo(xAtCenter * horizontalDir + mid, (yAtCenter + index + 1) * verticalDir + mid,
                                line.getItem(index).copy());
                    } else {
                        grid.copyCellTo(xAtCenter * horizontalDir + mid, (yAtCenter + index + 1) * verticalDir + mid, GeometryUtils.midpointFloat(line.getItem(index).copy(),
                                grid.getCell(xAtCenter * horizontalDir + mid, (yAtCenter + index + 1) * verticalDir + mid).copy()).copy());
                    }
                }
            }
        }

        return grid;
    }

    /**
     * Mirrors p through refPoint as 2*ref - p. For example, ref (10,10) and p (15,12) give (5,8).
     */
    private static PointF2 reflectPoint(PointF2 p, PointF2 refPoint) {
        PointF2 result = new PointF2();
        result.setX(refPoint.getX() * 2.0F - p.getX());
        result.setY(refPoint.getY() * 2.0F - p.getY());
        return result;
    }

    /**
     * Takes 16 consecutive cells starting at quadrant offset (x0+dx, y0+dy), along x if horizontal
     * is true and along y otherwise, and returns the angle of their best-fit line. A dx or dy of
     * -16 selects the line sampled for the previous block.
     */
    private static double averageAngle(CellBitmap grid, int x0, int y0, int dx, int dy, int hDir, int vDir, int mid, boolean horizontal) {
        GenericList<PointF2> points = new GenericList<>();

        int xAtCorner = x0 + dx;
        int yAtCorner = y0 + dy;

        if (horizontal) {
            for (int index = 0; index < BitOps.SIZE_16; index++) {
                points.append(grid.getCell((xAtCorner + index) * hDir + mid, yAtCorner * vDir + mid).copy());
            }
        } else {
            for (int index = 0; index < BitOps.SIZE_16; index++) {
                points.append(grid.getCell(xAtCorner * hDir + mid, (yAtCorner + index) * vDir + mid).copy());
            }
        }

        return GeometryUtils.bestAxis(points).getAngle();
    }

    //endregion
}
