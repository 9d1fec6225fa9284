/*
 * Recovers the module grid of a square symbol from a sampled bitmap. Thin strips are projected
 * into dark and light runs, runs that span several cells are split at peaks of the pixel profiles,
 * and the resulting start and length pairs become one rectangle per cell. When the run grid fails
 * the count and size checks, a fallback puts a boundary every cell size and snaps it to a nearby
 * profile peak. The grid is then either handed to Thresholds.warpBitmap to produce a module bitmap
 * or returned as an ObjectBitmap of rectangles. A separate path fits a QR matrix to a triangle of
 * corners and warps the image through that matrix's surface grid.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.binarization.BitmapTransforms;
import com.belvovio.signature.internal.binarization.ComponentLabeler;
import com.belvovio.signature.internal.binarization.ContourTools;
import com.belvovio.signature.internal.binarization.ContourTools.RunSegment;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap;
import com.belvovio.signature.internal.bitmap.ObjectBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.generic.Pair;
import com.belvovio.signature.internal.c.a.b.internal.options2.GridPosition;
import com.belvovio.signature.internal.imaging.threshold.GridSurface;
import com.belvovio.signature.internal.imaging.threshold.ImageWarp;
import com.belvovio.signature.internal.imaging.threshold.Thresholds;
import com.belvovio.signature.internal.qrcode2.QrMatrixBuilder;
import com.belvovio.signature.internal.arrayutil.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state: every method is static and passes data only through arguments and return values.
 */
class Grouper {
    /**
     * Builds the grid from runs along the top and left edge strips. The peak grid replaces it only
     * when the peak grid itself validates, so an invalid run grid can still reach the warp.
     */
    public static ByteBitmap2 traceSignature(QuadGroup symbol, ByteBitmap2 source, int modules, int padding, int cellSize, boolean regionPattern) {
        // The threshold window spans eight cells, e.g. 64 pixels when cellSize is 8.
        ByteBitmap2 processed = Thresholder.applyWindowThreshold(
                BitmapTransforms.resampleBitmap(symbol, source, modules, padding, cellSize, regionPattern),
                0.05f, cellSize * 8);

        // Both strips are one and a half cells deep. The first runs along the top edge, and the
        // second runs along the left edge, rotated so its runs lie along the bitmap width.
        ByteBitmap2 horizontal = projectTopHalf(processed, cellSize);
        ByteBitmap2 vertical = projectBottomHalf(processed, cellSize);

        // Runs of at most half a cell are filtered out or absorbed into a neighbour.
        List<RunSegment> horizontalRuns = findRuns(horizontal, cellSize / 2);
        List<RunSegment> verticalRuns = findRuns(vertical, cellSize / 2);

        // The whole-bitmap profiles are used both to split long runs and for the peak fallback.
        int[] columnSums = ComponentLabeler.columnSums(processed);
        int[] rowSums = ComponentLabeler.rowSums(processed);

        GenericList<RunSegment> finalHorizontal = mergeRuns(horizontalRuns, rowSums, cellSize);
        GenericList<GridPosition> finalVertical = toRects(mergeRuns(verticalRuns, columnSums, cellSize), cellSize);
        GenericList<GridPosition> rowRanges = toRects(finalHorizontal, cellSize);
        GenericList<GridPosition> columnRanges = finalVertical;

        // isValidLayout wants padding column entries and modules row entries, each between half a
        // cell and one and a half cells long.
        if (!isValidLayout(columnRanges, rowRanges, modules, padding, cellSize)) {
            int[] columnPeaks = thresholdPeaks(columnSums, cellSize, cellSize / 2);
            int[] rowPeaks = thresholdPeaks(rowSums, cellSize, cellSize / 2);
            GenericList<GridPosition> peakColumns = toRunList(columnPeaks, cellSize);
            GenericList<GridPosition> peakRows = toRunList(rowPeaks, cellSize);
            if (isValidLayout(peakColumns, peakRows, modules, padding, cellSize)) {
                columnRanges = peakColumns;
                rowRanges = peakRows;
            }
        }

        // The rectangles are measured in the processed bitmap's pixels, so that same bitmap is the
        // one warped.
        return Thresholds.warpBitmap(buildMatrix(modules, padding, columnRanges, rowRanges), processed, 1);
    }

    /**
     * Runs the same grid search as traceSignature, but on an already binarized region with bands
     * taken through the interior. It returns the cell rectangles instead of a warped bitmap.
     */
    public static ObjectBitmap extractPattern(ByteBitmap2 regionBitmap, int modules, int padding, int cellSize) {
        ByteBitmap2 horizontal = projectHorizontal(regionBitmap, cellSize);
        ByteBitmap2 vertical = projectVertical(regionBitmap, cellSize);

        // Here a run must be longer than half a cell plus one to survive filtering.
        List<RunSegment> horizontalRuns = findRuns(horizontal, cellSize / 2 + 1);
        List<RunSegment> verticalRuns = findRuns(vertical, cellSize / 2 + 1);

        int[] columnSums = ComponentLabeler.columnSums(regionBitmap);
        int[] rowSums = ComponentLabeler.rowSums(regionBitmap);

        GenericList<RunSegment> finalHorizontal = mergeRuns(horizontalRuns, rowSums, cellSize);
        GenericList<GridPosition> finalVertical = toRects(mergeRuns(verticalRuns, columnSums, cellSize), cellSize);
        GenericList<GridPosition> rowRanges = toRects(finalHorizontal, cellSize);
        GenericList<GridPosition> columnRanges = finalVertical;

        // Unlike traceSignature, the peak grid is adopted here whether or not it validates.
        if (!isValidLayout(columnRanges, rowRanges, modules, padding, cellSize)) {
            int[] columnPeaks = thresholdPeaks(columnSums, cellSize, cellSize / 2);
            int[] rowPeaks = thresholdPeaks(rowSums, cellSize, cellSize / 2);
            columnRanges = toRunList(columnPeaks, cellSize);
            rowRanges = toRunList(rowPeaks, cellSize);
        }

        // A single trailing surplus entry, such as a partial cell at the far edge, is dropped.
        if (columnRanges.size() == modules + 1) {
            columnRanges.removeAt(columnRanges.size() - 1);
        }

        if (rowRanges.size() == padding + 1) {
            rowRanges.removeAt(rowRanges.size() - 1);
        }

        // Only sizes up to Constants.versionSizes[2] are rejected; larger symbols are returned
        // even with an invalid grid.
        if (!isValidLayout(columnRanges, rowRanges, modules, padding, cellSize) && modules <= Constants.versionSizes[2]) {
            return null;
        }

        return buildMatrix(modules, padding, columnRanges, rowRanges);
    }

    /**
     * Skips the run stage and places boundaries directly at profile peaks of inputBitmap. Because
     * those rectangles then sample source, both bitmaps must share one pixel frame.
     */
    public static ByteBitmap2 refineFromSource(ByteBitmap2 source, ByteBitmap2 inputBitmap, int modules, int padding, int cellSize) {
        int[] columnSums = ComponentLabeler.columnSums(inputBitmap);
        int[] rowSums = ComponentLabeler.rowSums(inputBitmap);
        int[] columnPeaks = thresholdPeaks(columnSums, cellSize, cellSize / 2);
        int[] rowPeaks = thresholdPeaks(rowSums, cellSize, cellSize / 2);
        return Thresholds.warpBitmap(buildMatrix(modules, padding, toRunList(columnPeaks, cellSize), toRunList(rowPeaks, cellSize)), source, 1);
    }

    public static ByteBitmap2 renderForType(Triangle triangle, Triangle.Indices indices, ByteBitmap2 source) {
        // The corners are taken in the order A, B, D, C.
        QuadGroup symbol = new QuadGroup(triangle.cornerA, triangle.cornerB, triangle.cornerD, triangle.cornerC);
        // The side length comes from a one-based index into Constants.versionSizes and is used for
        // both dimensions.
        int padding = Constants.versionSizes[indices.first - 1];
        // Seven pixels per module are used both for the corner fit and for the resampling.
        QuadGroup bounds = clipBounds(symbol, source, indices.first, 7);
        ByteBitmap2 resampled = BitmapTransforms.resampleBitmap(bounds, source, padding, padding, 7, true);

        ObjectBitmap2 matrix = QrMatrixBuilder.createMatrix(indices.first, 7.0d);
        QrMatrixBuilder.processMatrix(matrix, resampled, indices.first, 7.0d, 1, 2);

        // The matrix's surface grid is turned into a warp at seven pixels per module, sized to the
        // resampled bitmap.
        return Thresholds.warpBitmap(Thresholds.createWarp(GridSurface.buildSurfaceGrid(matrix), 7.0d, new Size2(resampled.width, resampled.height)), resampled, 1);
    }

    /**
     * Rebuilds the third corner from the grid. Lines through the fourth and second corners are
     * given the slopes of the grid's second-to-last row and second-to-last column, and their
     * intersection becomes the new third corner.
     */
    private static QuadGroup clipBounds(QuadGroup bounds, ByteBitmap2 source, int version, int modules) {
        ObjectBitmap2 count = QrMatrixBuilder.createFromBounds(bounds, source, version, modules);
        LineGeometry line0 = QrMatrixBuilder.getRowSegment(count, count.height - 2);
        LineGeometry line1 = QrMatrixBuilder.getColumnSegment(count, count.width - 2);
        LineGeometry line2 = GeometryUtils.lineThroughPointAtAngleAlt(line0.getAngle(), bounds.fourth);
        LineGeometry line3 = GeometryUtils.lineThroughPointAtAngleAlt(line1.getAngle(), bounds.second);
        QuadGroup result = new QuadGroup(bounds);
        DualSize axisPoint = GeometryUtils.intersectAxes(line2, line3);
        // A null intersection, for example when the lines are parallel, leaves the third corner as
        // it was.
        if (null != axisPoint) {
            axisPoint.getDoubleSize().copyTo(result.third);
        }
        return result;
    }

    /**
     * Marks approximate cell boundaries in a profile. Index 0 is always marked, then a candidate
     * is taken every padding positions. Each candidate may move to the highest value within index
     * positions on either side.
     */
    private static int[] thresholdPeaks(int[] values, int padding, int index) {
        int[] output = new int[values.length];
        int marker = 255;
        output[0] = 255;
        // With padding 7 and index 3, the first window is centred on 6 and covers 3 to 9. The loop
        // stops once the window would pass the end of the array.
        for (int i = padding - 1; i + index < values.length; i += padding) {
            int peakIndex = -1;
            int peakValue = 0;
            int min = Integer.MAX_VALUE;
            for (int j = -index; j <= index; j++) {
                int position = i + j;
                if (position >= 0 && values.length > position) {
                    int current = values[i + j];
                    // Because of <=, the last of several equal maxima wins.
                    if (peakValue <= current) {
                        peakIndex = position;
                        peakValue = current;
                    }
                    if (current < min) {
                        min = current;
                    }
                }
            }

            // No position in the window qualified, so scanning ends.
            if (peakIndex < 0) {
                break;
            }

            // The candidate snaps only on clear contrast. For min 10 and peak 30, 20 < 30 and it
            // snaps; for min 20 and peak 30, 40 is not below 30 and it stays.
            if (min * 2 < peakValue) {
                // The next step counts from the snapped position, so later candidates follow the
                // actual spacing.
                i = peakIndex;
                output[i] = marker;
            } else {
                output[i] = marker;
            }
        }
        return output;
    }

    /**
     * Turns each nonzero marker into a run whose start is the marker and whose length reaches the
     * next marker, or the array end for the last one.
     */
    private static GenericList<GridPosition> toRunList(int[] values, int modules) {
        GenericList<GridPosition> result = new GenericList<>();
        GridPosition current = null;
        for (int num = 0; num < values.length; num++) {
            if (0 != values[num]) {
                if (null != current) {
                    current.column = num - current.row;
                }
                current = new GridPosition(num, 0);
                result.append(current);
            }
        }

        if (null != current) {
            current.column = values.length - current.row;
        }

        // If the first marker lies more than half a cell in, a run covering the gap plus one is
        // put in front.
        int halfModules = modules / 2;
        if (0 < result.size()) {
            GridPosition first = result.get(0);
            if (halfModules < first.row) {
                result.insertItem(0, new GridPosition(0, first.row + 1));
            }
        }

        // Lengths are capped at one cell plus one, e.g. 9 for a cell size of 8.
        for (int index = 0; index < result.size(); index++) {
            GridPosition run = result.get(index);
            if (modules + 1 < run.column) {
                run.column = modules + 1;
            }
        }
        return result;
    }

    /**
     * Cell (x, y) takes its x and width from horizontal[x] and its y and height from vertical[y].
     * Cells without an entry in both lists keep whatever the ObjectBitmap constructor gives them.
     */
    private static ObjectBitmap buildMatrix(int width, int height, GenericList<GridPosition> vertical, GenericList<GridPosition> horizontal) {
        ObjectBitmap bitmap = new ObjectBitmap(width, height, false);
        for (int y = 0; y < height; y++) {
            for (int row = 0; row < width; row++) {
                if (vertical.size() > y && horizontal.size() > row) {
                    GridPosition size = vertical.get(y);
                    GridPosition pos = horizontal.get(row);
                    bitmap.setObject(row, y, new Rect2(pos.row, size.row, pos.column, size.column));
                }
            }
        }
        return bitmap;
    }

    /**
     * Takes a two-cell band starting five and a half cells down. For cell size 8 that is rows 44
     * to 59, narrowed around centre 7 with lengths from 5 to 12 allowed.
     */
    private static ByteBitmap2 projectHorizontal(ByteBitmap2 source, int modules) {
        int startY = modules * 5;
        int height = startY + modules / 2;
        ByteBitmap2 cropped = BitmapTransforms.cropRegion(source, new Rect2(0, height, source.width, modules * 2));
        int origin = modules - 1;
        int maxOffset = modules + modules / 2;
        int range = modules / 2 + 1;
        return cropAroundPeak(cropped, modules, origin, maxOffset, range);
    }

    /**
     * Mirrors projectHorizontal with a two-cell column band starting five and a half cells in,
     * rotated so the same row narrowing applies.
     */
    private static ByteBitmap2 projectVertical(ByteBitmap2 source, int modules) {
        int startX = modules * 5;
        int width = startX + modules / 2;
        ByteBitmap2 source0 = BitmapTransforms.cropRegion(source, new Rect2(width, 0, modules * 2, source.height));
        ByteBitmap2 rotated = BitmapTransforms.rotateRight90(source0);
        int origin = modules - 1;
        int maxOffset = modules + modules / 2;
        int range = modules / 2 + 1;
        return cropAroundPeak(rotated, modules, origin, maxOffset, range);
    }

    /**
     * Finds the strongest profile value at or before center and the strongest at or after it, then
     * keeps the rows strictly after the first up to and including the second.
     */
    private static ByteBitmap2 cropAroundPeak(ByteBitmap2 bitmap, int modules, int center, int maxGap, int minGap) {
        int[] columnSums = ComponentLabeler.columnSums(bitmap);
        int bestIndex = center;
        int num = center;
        int bestValue = columnSums[bestIndex];
        // Comparisons are strict, so on both sides a tie keeps the position nearest center.
        while (0 <= num) {
            if (bestValue < columnSums[num]) {
                bestIndex = num;
                bestValue = columnSums[num];
            }
            num--;
        }
        int leftEdge = bestIndex;
        // The left peak itself is excluded from the crop.
        leftEdge++;

        int rightIndex = center;
        int rightValue = columnSums[center];
        for (int i = center; i < columnSums.length; i++) {
            if (rightValue < columnSums[i]) {
                rightIndex = i;
                rightValue = columnSums[i];
            }
        }

        int length = rightIndex - leftEdge + 1;
        // If the span is outside the allowed range, a window of modules/2 on each side of center
        // is used instead. For modules 8 and center 7 that gives a start of 3 and a length of 9.
        if (maxGap < length || length < minGap) {
            leftEdge = center - modules / 2;
            length = center + modules / 2 - leftEdge + 1;
        }

        return BitmapTransforms.cropRegion(bitmap, new Rect2(0, leftEdge, bitmap.width, length));
    }

    /**
     * Classifies each column as dark or light by majority vote over its rows, then groups the
     * columns into runs.
     */
    private static List<RunSegment> findRuns(ByteBitmap2 bitmap, int minLength) {
        new ArrayList<RunSegment>().add(new RunSegment((byte) 0, bitmap.width, 0));
        byte[] buffer = new byte[bitmap.width];

        // count the dark pixels of every column
        byte[] pixels = bitmap.data;
        // Pixels equal to 0 are counted as dark in a per-column byte counter.
        int h = 0;
        while (bitmap.height > h) {
            int w = 0;
            while (bitmap.width > w) {
                int value = pixels[w + (bitmap.width * h)] & 0xff;
                if (0 == value) {
                    buffer[w]++;
                }
                w++;
            }
            h++;
        }

        // A column with at least half its rows dark counts as dark.
        int threshold = bitmap.height / 2;

        // Dark columns become 0 and light columns become -1, the two values buildRuns groups on.
        int count = 0;
        while (buffer.length > count) {
            if (threshold <= (buffer[count] & 0xff)) {
                buffer[count] = 0;
            } else {
                buffer[count] = -1;
            }
            count++;
        }

        List<RunSegment> filtered = ContourTools.filterRuns(ContourTools.buildRuns(buffer), minLength, false);

        if (0 < filtered.size()) {
            // A short first run is absorbed by the second, which takes over its start.
            if (filtered.get(0).length <= minLength && 1 < filtered.size()) {
                filtered.get(1).length += filtered.get(0).length;
                filtered.get(1).start = filtered.get(0).start;
                filtered.remove(0);
            }

            // A short last run is absorbed by the one before it, which simply grows in length.
            if (filtered.get(filtered.size() - 1).length <= minLength && 1 < filtered.size()) {
                int lastIndex = filtered.size() - 2;
                int length = filtered.size() - 1;
                filtered.get(lastIndex).length += filtered.get(length).length;
                filtered.remove(filtered.size() - 1);
            }
        }

        return filtered;
    }

    /**
     * Cuts one long run at profile peaks spaced about one cell apart. All pieces keep the run's
     * value.
     */
    private static GenericList<RunSegment> splitRun(RunSegment run, int[] profile, int modules) {
        GenericList<RunSegment> result = new GenericList<>();
        int[] values = new int[run.length];
        System.arraycopy(profile, run.start, values, 0, run.length);
        // thresholdPeaks always marks index 0, so the first piece starts exactly at the run's
        // start.
        int[] splits = thresholdPeaks(values, modules, modules / 2);

        RunSegment current = null;
        for (int index = 0; index < splits.length; index++) {
            if (0 != splits[index]) {
                if (null != current) {
                    current.length = index - current.start;
                }
                current = new RunSegment(run.value, 0, index);
                result.append(current);
            }
        }

        if (null != current) {
            current.length = splits.length - current.start;
        }

        // The pieces are measured inside the copied slice, so they are shifted back to profile
        // coordinates.
        for (int index = 0; index < result.size(); index++) {
            RunSegment segment = result.get(index);
            segment.start += run.start;
        }

        return result;
    }

    /**
     * Splits runs that cover several cells into single cells. The limit is a cell and a half plus
     * one, e.g. 13 for a cell size of 8.
     */
    private static GenericList<RunSegment> mergeRuns(List<RunSegment> inputRuns, int[] profile, int modules) {
        int limit = modules + modules / 2 + 1;
        GenericList<RunSegment> result = new GenericList<>();
        for (int i = 0; i < inputRuns.size(); i++) {
            // The runs are copied so that merging does not change the caller's list.
            result.append(new RunSegment(inputRuns.get(i)));
        }

        int j = 0;
        // After a merge j stays put, so a chain of long runs collapses into a single run.
        while ((result.size() - 1) > j) {
            RunSegment run1 = result.get(j);
            RunSegment run2 = result.get(j + 1);
            if (limit <= run1.length && limit <= run2.length) {
                run1.length += run2.length;
                result.removeAt(j + 1);
            } else {
                j++;
            }
        }

        GenericList<RunSegment> result1 = new GenericList<>();
        for (int k = 0; k < result.size(); k++) {
            RunSegment run = result.get(k);
            if (run.length < limit) {
                result1.append(run);
            } else {
                // Only runs at or above the limit are split; shorter runs are kept as they are.
                result1.addRange(splitRun(run, profile, modules));
            }
        }
        return result1;
    }

    private static GenericList<GridPosition> toRects(List<RunSegment> inputRuns, int modules) {
        GenericList<GridPosition> result = new GenericList<>();
        int i = 0;
        int size = inputRuns.size();
        while (size > i) {
            RunSegment run = inputRuns.get(i);
            // Each run becomes a start and length pair, with the length capped at one cell plus
            // one.
            result.append(new GridPosition(run.start, MathUtil.min(run.length, modules + 1)));
            i++;
        }
        return result;
    }

    /**
     * Checks the counts, padding for horizontal and modules for vertical, and requires every
     * length to lie strictly between half a cell and one and a half cells, e.g. 5 to 11 for a cell
     * size of 8.
     */
    private static boolean isValidLayout(GenericList<GridPosition> horizontal, GenericList<GridPosition> vertical, int modules, int padding, int cellSize) {
        boolean valid = true;
        if (horizontal.size() != padding) {
            valid = false;
        }

        if (vertical.size() != modules) {
            valid = false;
        }

        int maxLength = 0;
        int minLength = Integer.MAX_VALUE;
        for (int i = 0; i < horizontal.size(); i++) {
            maxLength = MathUtil.max(maxLength, horizontal.get(i).column);
            minLength = MathUtil.min(minLength, horizontal.get(i).column);
        }

        for (int j = 0; j < vertical.size(); j++) {
            maxLength = MathUtil.max(maxLength, vertical.get(j).column);
            minLength = MathUtil.min(minLength, vertical.get(j).column);
        }

        // If both lists are empty, minLength stays at Integer.MAX_VALUE and this test passes.
        if (minLength <= cellSize / 2) {
            valid = false;
        }
        if (cellSize + cellSize / 2 <= maxLength) {
            valid = false;
        }
        return valid;
    }

    /**
     * Builds a quad from a corner at half of scale plus the last points of two point lists. The
     * fourth corner is where lines through those points meet, each line taking the other list's
     * angle. The quad is then inverse-warped to a grid sized by the two list lengths.
     */
    private static CellBitmap buildConnector(Pair<LineGeometry, GenericList<PointF2>> first, Pair<LineGeometry, GenericList<PointF2>> second, float scale) {
        PointF2 origin = new PointF2(scale / 2.0f, scale / 2.0f);

        LineGeometry line0 = GeometryUtils.lineThroughPointAtAngleAlt(first.first.getAngle(), second.second.get(second.second.size() - 1).copy());
        LineGeometry line1 = GeometryUtils.lineThroughPointAtAngleAlt(second.first.getAngle(), first.second.get(first.second.size() - 1).copy());

        DualSize intersection = GeometryUtils.intersectAxes(line0, line1);
        // With no intersection the quad cannot be closed, so null is returned.
        if (null == intersection) {
            return null;
        }

        PointF2 end = intersection.getDoubleSize().copy();

        QuadGroup connector = new QuadGroup(origin.copy(), first.second.get(first.second.size() - 1).copy(), end.copy(), second.second.get(second.second.size() - 1).copy());
        return ImageWarp.warpInverse(connector, second.second.size(), first.second.size(), 5.0d, 0.0d, 0.0d);
    }

    /**
     * Crops the top one and a half cells, then narrows the rows around centre modules/2 + 1. For
     * modules 8 that is centre 5, with lengths from 5 to 9 allowed.
     */
    private static ByteBitmap2 projectTopHalf(ByteBitmap2 bitmap, int modules) {
        ByteBitmap2 region = BitmapTransforms.cropRegion(bitmap, new Rect2(0, 0, bitmap.width, modules + modules / 2).normalized());
        return cropAroundPeak(region, modules, modules / 2 + 1, modules + 1, modules / 2 + 1);
    }

    /**
     * Crops the leftmost one and a half cells over the full height and rotates them, so the same
     * narrowing as the top strip applies.
     */
    private static ByteBitmap2 projectBottomHalf(ByteBitmap2 bitmap, int modules) {
        ByteBitmap2 source = BitmapTransforms.cropRegion(bitmap, new Rect2(0, 0, modules + modules / 2, bitmap.height).normalized());
        ByteBitmap2 rotated = BitmapTransforms.rotateRight90(source);
        return cropAroundPeak(rotated, modules, modules / 2 + 1, modules + 1, modules / 2 + 1);
    }
}
