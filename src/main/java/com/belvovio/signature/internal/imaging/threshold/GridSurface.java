/*
 * Turns a grid of control cells, each with a grid position (origin), a measured point (pen) and
 * two flags marking whether its X (locked) and Y (hidden) is fixed, into a dense grid of points.
 * Missing coordinates are first filled either from row and column averages or from the nearest
 * fixed neighbour. The fill methods change only pen values and never the flags. buildSurfaceGrid
 * then walks every cell: cellCorners gives its four corner points, spanRight and spanDown give the
 * step counts to its neighbours, and a patch of interpolated or warped points is written at the
 * cell's origin. buildBoundaryGrid instead uses only the first two rows, interpolating the four
 * borders and intersecting lines between opposite border points.
 */
package com.belvovio.signature.internal.imaging.threshold;

import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.DrawState;
import com.belvovio.signature.internal.bitmap.ObjectBitmap2;
import com.belvovio.signature.internal.core.imaging.engine.internal.tuples.Pair;
import com.belvovio.signature.internal.core.imaging.engine.internal.tuples.Ref2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.List;

/**
 * Holds only static methods and no state; every method works on the ObjectBitmap2 passed in.
 */
public class GridSurface {
    // Cells without a fixed X take the average X of their column, cells without a fixed Y the average Y of their row.
    public static void fillMissingPoints(ObjectBitmap2 bitmap) {
        // Each cell is updated in place. The averages read only locked X values and hidden Y
        // values, which this loop never writes, so the visiting order does not change the result.
        for (int j = 0; j < bitmap.height; ++j) {
            for (int i = 0; i < bitmap.width; ++i) {
                DrawState quadStrip2Cell = bitmap.getCell(i, j);
                // Cells with both coordinates fixed are left as measured.
                if (quadStrip2Cell.locked && quadStrip2Cell.hidden) {
                    continue;
                }
                if (!quadStrip2Cell.locked) {
                    // rowAverage is called with the column index i and returns the mean X of the
                    // locked cells in that column; when there are none it returns null and X stays
                    // as it was.
                    final Ref2<Double> columnAverage = rowAverage(bitmap, i);
                    if (null != columnAverage) {
                        quadStrip2Cell.pen = new PointF2((float) columnAverage.value.doubleValue(), quadStrip2Cell.pen.getY());
                    }
                }
                if (!quadStrip2Cell.hidden) {
                    // columnAverage is given the row index j and returns the mean Y of the hidden
                    // cells in that row, for example 12 from hidden Y values 10 and 14.
                    final Ref2<Double> rowAverage = columnAverage(bitmap, j);
                    if (null != rowAverage) {
                        quadStrip2Cell.pen = new PointF2(quadStrip2Cell.pen.getX(), (float) rowAverage.value.doubleValue());
                    }
                }
            }
        }
    }

    // Like fillMissingPoints, but takes the coordinate of the nearest fixed neighbour; the first two rows and columns are skipped.
    public static void fillInteriorPoints(ObjectBitmap2 bitmap) {
        // Loops start at index 2, so the first two rows and columns keep their points, though
        // cells there still serve as neighbours in the searches.
        for (int j = 2; j < bitmap.height; ++j) {
            for (int i = 2; i < bitmap.width; ++i) {
                DrawState quadStrip2Cell = bitmap.getCell(i, j);
                if (quadStrip2Cell.locked && quadStrip2Cell.hidden) {
                    continue;
                }
                if (!quadStrip2Cell.locked) {
                    // nearestVertical scans column i outward from row j and returns the X of the
                    // closest locked cell, trying below before above at each distance.
                    final Ref2<Double> horizontalDeviation = nearestVertical(bitmap, i, j);
                    if (null != horizontalDeviation) {
                        quadStrip2Cell.pen = new PointF2((float) horizontalDeviation.value.doubleValue(), quadStrip2Cell.pen.getY());
                    }
                }
                if (!quadStrip2Cell.hidden) {
                    // nearestHorizontal scans row j outward from column i and returns the Y of the
                    // closest hidden cell, trying right before left at each distance.
                    final Ref2<Double> verticalDeviation = nearestHorizontal(bitmap, i, j);
                    if (null != verticalDeviation) {
                        quadStrip2Cell.pen = new PointF2(quadStrip2Cell.pen.getX(), (float) verticalDeviation.value.doubleValue());
                    }
                }
            }
        }
    }

    /**
     * Returns the mean pen Y of the cells in the given row whose hidden flag is set, wrapped in a
     * Ref2; null when the row is outside the bitmap or has no such cell. Example: hidden Y values
     * 3.0, 5.0 and 10.0 give 18.0 / 3 = 6.0.
     */
    public static Ref2<Double> columnAverage(ObjectBitmap2 bitmap, int row) {
        int candidateCount;
        double deviationTotal = 0.0;
        if (row < 0 || bitmap.height <= row) {
            return null;
        }
        candidateCount = 0;
        for (int i = 0; i < bitmap.width; ++i) {
            final DrawState cell = bitmap.getCell(i, row);
            // Only cells with a fixed Y count toward the average.
            if (!cell.hidden) {
                continue;
            }
            ++candidateCount;
            deviationTotal += cell.pen.getY();
        }
        if (0 == candidateCount) {
            return null;
        }
        Double average = deviationTotal / candidateCount;
        return new Ref2(average);
    }

    /**
     * Searches the row for the nearest hidden cell, checking col + k and then col - k for k = 1,
     * 2, ..., and returns its Y; a null neighbour is skipped.
     */
    public static Ref2<Double> nearestHorizontal(ObjectBitmap2 bitmap, int col, int row) {
        if (row < 0 || bitmap.height <= row) {
            return null;
        }
        // The limit is width - col steps in each direction. Example: width 6 and col 4 give radius
        // 3, so k runs 1 and 2, reaching columns 5 and 6 on the right and 3 and 2 on the left;
        // columns 0 and 1 are never examined.
        final int radius = Math.abs(bitmap.width - col) + 1;
        for (int k = 1; k < radius; ++k) {
            final DrawState rightNeighbor = bitmap.getCellSafe(col + k, row);
            // At equal distance the right-hand cell wins because it is checked first.
            if (null != rightNeighbor && rightNeighbor.hidden) {
                return new Ref2((double) rightNeighbor.pen.getY());
            }
            final DrawState leftNeighbor = bitmap.getCellSafe(col - k, row);
            if (null == leftNeighbor || !leftNeighbor.hidden) {
                continue;
            }
            return new Ref2((double) leftNeighbor.pen.getY());
        }
        return null;
    }

    /**
     * Mean pen X of the locked cells in the given column; null when the column is out of range or
     * has no locked cell.
     */
    public static Ref2<Double> rowAverage(ObjectBitmap2 bitmap, int col) {
        int candidateCount;
        double deviationTotal = 0.0;
        if (col < 0 || bitmap.width <= col) {
            return null;
        }
        candidateCount = 0;
        for (int j = 0; j < bitmap.height; ++j) {
            final DrawState cell = bitmap.getCell(col, j);
            if (!cell.locked) {
                continue;
            }
            ++candidateCount;
            deviationTotal += cell.pen.getX();
        }
        if (0 == candidateCount) {
            return null;
        }
        Double average = deviationTotal / candidateCount;
        return new Ref2(average);
    }

    /**
     * Mirror of nearestHorizontal along a column: checks row + k before row - k, returns the X of
     * the first locked cell, and searches at most height - row steps each way.
     */
    public static Ref2<Double> nearestVertical(ObjectBitmap2 bitmap, int col, int row) {
        if (col < 0 || bitmap.width <= col) {
            return null;
        }
        final int radius = Math.abs(bitmap.height - row) + 1;
        for (int k = 1; k < radius; ++k) {
            final DrawState downCell = bitmap.getCellSafe(col, row + k);
            if (null != downCell && downCell.locked) {
                return new Ref2((double) downCell.pen.getX());
            }
            final DrawState upCell = bitmap.getCellSafe(col, row - k);
            if (null == upCell || !upCell.locked) {
                continue;
            }
            return new Ref2((double) upCell.pen.getX());
        }
        return null;
    }

    // Grid step count and point displacement between two cells along one axis.
    protected static Pair<Integer, Double> measureSpan(ObjectBitmap2 bitmap, int col1, int row1, int col2, int row2, boolean isVertical, boolean requireStrict) {
        final DrawState anchor = bitmap.getCellSafe(col1, row1);
        final DrawState terminus = bitmap.getCellSafe(col2, row2);
        if (null == anchor || null == terminus) {
            return null;
        }
        if (isVertical) {
            if (requireStrict && !terminus.locked) {
                return null;
            }
            final int gridSpan = Math.abs(terminus.origin.getX() - anchor.origin.getX()) + 1;
            final double totalDisplacement = Math.abs(terminus.pen.getX() - anchor.pen.getX());
            return new Pair<Integer, Double>(gridSpan, totalDisplacement);
        } else {
            if (requireStrict && !terminus.hidden) {
                return null;
            }
            final int gridSpan = Math.abs(terminus.origin.getY() - anchor.origin.getY()) + 1;
            final double totalDisplacement = Math.abs(terminus.pen.getY() - anchor.pen.getY());
            return new Pair<Integer, Double>(gridSpan, totalDisplacement);
        }
    }

    // Average displacement per grid step; null when the spans cover different step counts.
    protected static Pair<Integer, Double> averageSpan(final List<Pair<Integer, Double>> spans) {
        double totalDisplacement = 0.0;
        if (spans.size() <= 0) {
            return null;
        }
        final int commonGridSpan = spans.get(0).first;
        // A span of n grid positions covers n - 1 gaps, so the distance is divided by gaps, not
        // positions.
        final int constrainedDivisor = commonGridSpan - 1;
        for (int idx = 0; idx < spans.size(); ++idx) {
            if (spans.get(idx).first != commonGridSpan) {
                return null;
            }
            totalDisplacement += spans.get(idx).second;
        }
        // Example: spans (5, 8.0) and (5, 12.0) give 20.0 / (2 * 4) = 2.5 per gap, returned as (5,
        // 2.5).
        final int totalUnits = spans.size() * constrainedDivisor;
        final double averageDisplacement = totalDisplacement / totalUnits;
        return new Pair<Integer, Double>(commonGridSpan, averageDisplacement);
    }

    protected static void addSpan(final List<Pair<Integer, Double>> spans, final Pair<Integer, Double> span) {
        if (null != span) {
            spans.add(span);
        }
    }

    /**
     * Position count and mean X distance to the next column, measured on this row and the row
     * below. The last column has no right neighbour and reports one position with no distance.
     */
    protected static Pair<Integer, Double> spanRight(ObjectBitmap2 bitmap, int col, int row) {
        if (col == bitmap.width - 1) {
            return new Pair<Integer, Double>(1, 0.0);
        }
        GenericList<Pair<Integer, Double>> spans = new GenericList<Pair<Integer, Double>>();
        // Strict measurements use only neighbours whose X is locked; the one on row + 1 drops out
        // when that row is missing or its right neighbour is not locked.
        addSpan(spans, measureSpan(bitmap, col, row, col + 1, row, true, true));
        addSpan(spans, measureSpan(bitmap, col, row + 1, col + 1, row + 1, true, true));
        // If neither strict measurement applies, the unchecked distance on this row is used so
        // that a span is still produced.
        if (spans.size() <= 0) {
            addSpan(spans, measureSpan(bitmap, col, row, col + 1, row, true, false));
        }
        // averageSpan returns null when the two rows give different position counts, and
        // buildSurfaceGrid then skips this cell.
        return averageSpan(spans);
    }

    /**
     * Same as spanRight along Y: measures to the next row in this column and in the next column,
     * requiring hidden neighbours before falling back, and reports (1, 0.0) on the last row.
     */
    protected static Pair<Integer, Double> spanDown(ObjectBitmap2 bitmap, int col, int row) {
        if (row == bitmap.height - 1) {
            return new Pair<Integer, Double>(1, 0.0);
        }
        GenericList<Pair<Integer, Double>> spans = new GenericList<Pair<Integer, Double>>();
        addSpan(spans, measureSpan(bitmap, col, row, col, row + 1, false, true));
        addSpan(spans, measureSpan(bitmap, col + 1, row, col + 1, row + 1, false, true));
        if (spans.size() <= 0) {
            addSpan(spans, measureSpan(bitmap, col, row, col, row + 1, false, false));
        }
        return averageSpan(spans);
    }

    /**
     * The output size spans the origins of the first and last cells; for example origins (0,0) and
     * (40,30) give a 41 by 31 grid.
     */
    public static CellBitmap buildSurfaceGrid(ObjectBitmap2 bitmap) {
        DrawState originCell = bitmap.getCell(0, 0);
        DrawState terminalCell = bitmap.getCell(bitmap.width - 1, bitmap.height - 1);
        int gridWidth = terminalCell.origin.getX() - originCell.origin.getX() + 1;
        int gridHeight = terminalCell.origin.getY() - originCell.origin.getY() + 1;
        CellBitmap outputGrid = new CellBitmap(gridWidth, gridHeight);
        for (int j = 0; j < bitmap.height; ++j) {
            for (int i = 0; i < bitmap.width; ++i) {
                CellBitmap patch;
                IntPoint blockOrigin = bitmap.getCell(i, j).origin.copy();
                QuadGroup quad = cellCorners(bitmap, i, j);
                Pair<Integer, Double> rightSpan = spanRight(bitmap, i, j);
                if (null == rightSpan) {
                    continue;
                }
                Pair<Integer, Double> downSpan = spanDown(bitmap, i, j);
                if (null == downSpan) {
                    continue;
                }
                // All four corners are equal at the bottom-right cell, where cellCorners repeats
                // its single point, so the patch is that one point.
                if (PointF2.areEqual(quad.first, quad.second) && PointF2.areEqual(quad.first, quad.third) && PointF2.areEqual(quad.first, quad.fourth)) {
                    patch = new CellBitmap(1, 1);
                    patch.copyCellTo(0, 0, quad.first.copy());
                } else if (PointF2.areEqual(quad.first, quad.second) && PointF2.areEqual(quad.third, quad.fourth) || PointF2.areEqual(quad.first, quad.fourth) && PointF2.areEqual(quad.second, quad.third)) {
                    patch = interpolateCurve(quad.first.copy(), quad.third.copy(), rightSpan.first, downSpan.first);
                } else {
                    // Otherwise ImageWarp.warpForward maps the four corners using the gap counts
                    // downSpan.first - 1 and rightSpan.first - 1.
                    patch = ImageWarp.warpForward(quad, downSpan.first - 1, rightSpan.first - 1, 5.0, -2.5, -2.5);
                }
                // The patch is copied into the output with its top-left at the cell's origin
                // position.
                BitmapTransforms.copyPointRegion(patch, outputGrid, blockOrigin.getX(), blockOrigin.getY());
            }
        }
        return outputGrid;
    }

    // Interpolates the border of the grid, then fills the interior with the intersections of lines between opposite border points.
    public static CellBitmap buildBoundaryGrid(ObjectBitmap2 bitmap) {
        CellBitmap interpolated;
        CellBitmap secondSide;
        PointF2 result;
        if (bitmap == null) {
            return null;
        }
        DrawState topLeft = bitmap.getCell(0, 0);
        DrawState bottomRight = bitmap.getCell(bitmap.width - 1, bitmap.height - 1);
        int resultWidth = bottomRight.origin.getX() - topLeft.origin.getX() + 1;
        int resultHeight = bottomRight.origin.getY() - topLeft.origin.getY() + 1;
        CellBitmap output = new CellBitmap(resultWidth, resultHeight);
        // For each pair of neighbouring cells, spanWidth counts the grid positions between their
        // origins inclusive. The curve then holds spanWidth - 1 points, starting at the left cell
        // and stopping one step before the right one, which the next pair supplies.
        for (int i = 0; i < bitmap.width - 1; ++i) {
            int spanWidth = bitmap.getCell(i + 1, 0).origin.getX() - bitmap.getCell(i, 0).origin.getX() + 1;
            interpolated = interpolateCurve(bitmap.getCell(i, 0).pen.copy(), bitmap.getCell(i + 1, 0).pen.copy(), spanWidth, 1);
            for (int step = 0; step < interpolated.width; ++step) {
                PointF2 sample = interpolated.getCell(step, 0);
                output.copyCellTo(step + bitmap.getCell(i, 0).origin.getX(), 0, sample.copy());
            }
            // The bottom border comes from row 1 of the bitmap and goes to the last output row,
            // offset by row 1's own origin X.
            secondSide = interpolateCurve(bitmap.getCell(i, 1).pen.copy(), bitmap.getCell(i + 1, 1).pen.copy(), spanWidth, 1);
            for (int step = 0; step < secondSide.width; ++step) {
                PointF2 sample = secondSide.getCell(step, 0);
                output.copyCellTo(step + bitmap.getCell(i, 1).origin.getX(), resultHeight - 1, sample.copy());
            }
        }
        // The curves never include their end point, so the bottom-right corner is set here
        // directly; the top-right corner comes from the right border below.
        output.copyCellTo(resultWidth - 1, resultHeight - 1, bitmap.getCell(bitmap.width - 1, bitmap.height - 1).pen.copy());
        // The origin distance of column 0 is used for both the left and right edges.
        int spanHeight = bitmap.getCell(0, 1).origin.getY() - bitmap.getCell(0, 0).origin.getY() + 1;
        interpolated = interpolateCurve(bitmap.getCell(0, 0).pen.copy(), bitmap.getCell(0, 1).pen.copy(), 1, spanHeight);
        for (int step = 0; step < interpolated.height; ++step) {
            PointF2 sample = interpolated.getCell(0, step);
            output.copyCellTo(0, step, sample.copy());
        }
        secondSide = interpolateCurve(bitmap.getCell(bitmap.width - 1, 0).pen.copy(), bitmap.getCell(bitmap.width - 1, 1).pen.copy(), 1, spanHeight);
        for (int step = 0; step < secondSide.height; ++step) {
            PointF2 sample = secondSide.getCell(0, step);
            output.copyCellTo(resultWidth - 1, step, sample.copy());
        }
        // Each interior point is where the line joining the column's top and bottom border points
        // crosses the line joining the row's left and right border points. If any such pair has no
        // intersection, the whole grid is dropped and null returned.
        for (int col = 1; col < resultWidth - 1; ++col) {
            for (int row = 1; row < resultHeight - 1; ++row) {
                LineGeometry verticalLine = new LineGeometry(output.getCell(col, 0).copy(), output.getCell(col, resultHeight - 1).copy());
                LineGeometry horizontalLine = new LineGeometry(output.getCell(0, row).copy(), output.getCell(resultWidth - 1, row).copy());
                DualSize intersectionResult = GeometryUtils.intersectAxes(verticalLine, horizontalLine);
                if (null == intersectionResult) {
                    return null;
                }
                result = intersectionResult.getDoubleSize().copy();
                output.copyCellTo(col, row, result);
            }
        }
        return output;
    }

    /**
     * Samples the straight segment from startPoint to endPoint at equal spacing and lays the
     * samples out as a strip. pointCount is the larger count and the spacing is distance /
     * (pointCount - 1). Only pointCount - 1 samples are stored: the start and pointCount - 2
     * intermediate offsets, never the end point. Example: distance 10 with counts (5, 1) gives
     * spacing 2.5, samples at offsets 0, 2.5, 5.0 and 7.5, and a 4 by 1 grid.
     */
    private static CellBitmap interpolateCurve(PointF2 startPoint, PointF2 endPoint, int horizontalCount, int verticalCount) {
        CellBitmap curveGrid;
        int pointCount = MathUtil.max(horizontalCount, verticalCount);
        GenericList<PointF2> curvePoints = new GenericList<PointF2>();
        double step = GeometryUtils.distanceFloat(startPoint.copy(), endPoint.copy()) / (pointCount - 1);
        LineGeometry baseline = new LineGeometry(startPoint, endPoint);
        double angle = baseline.getAngle();
        curvePoints.append(startPoint.copy());
        for (int idx = 1; idx < pointCount - 1; ++idx) {
            double offset = step * idx;
            PointF2 midPoint = GeometryUtils.pickOffsetPoint(angle, offset, startPoint, endPoint, true);
            curvePoints.append(midPoint.copy());
        }
        // A horizontal count of 1 means a vertical strip of 1 by pointCount - 1; otherwise the
        // grid is pointCount - 1 by verticalCount, a single row when verticalCount is 1.
        if (horizontalCount == 1) {
            curveGrid = new CellBitmap(horizontalCount, pointCount - 1);
        } else {
            curveGrid = new CellBitmap(pointCount - 1, verticalCount);
        }
        for (int idx = 0; idx < curveGrid.cells.length; ++idx) {
            curveGrid.cells[idx] = curvePoints.get(idx);
        }
        return curveGrid;
    }

    // Corner points of a cell; missing neighbours at the right or bottom edge repeat an existing corner.
    private static QuadGroup cellCorners(ObjectBitmap2 bitmap, int col, int row) {
        QuadGroup corners = new QuadGroup();
        bitmap.getCellSafe(col, row).pen.copyTo(corners.first);
        if (col == bitmap.width - 1) {
            corners.first.copyTo(corners.second);
        } else {
            bitmap.getCellSafe(col + 1, row).pen.copyTo(corners.second);
        }
        if (row == bitmap.height - 1) {
            corners.first.copyTo(corners.fourth);
        } else {
            bitmap.getCellSafe(col, row + 1).pen.copyTo(corners.fourth);
        }
        // At the last row and column all four corners collapse to one point. On the last column
        // alone, third repeats fourth, and on the last row alone, it repeats second. These are the
        // equal-corner cases that buildSurfaceGrid tests for.
        if (row == bitmap.height - 1 && col == bitmap.width - 1) {
            corners.first.copyTo(corners.third);
        } else if (col == bitmap.width - 1) {
            corners.fourth.copyTo(corners.third);
        } else if (row == bitmap.height - 1) {
            corners.second.copyTo(corners.third);
        } else {
            bitmap.getCellSafe(col + 1, row + 1).pen.copyTo(corners.third);
        }
        return corners;
    }
}
