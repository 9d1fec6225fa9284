/*
 * Builds a grid of reference points for a QR symbol and fits it to a binarized scan. createMatrix
 * lays out the ideal grid from the version's alignment positions (or 6 and 14 for version 1), adds
 * a one-cell border reaching the symbol edges, and converts module coordinates to pixel centres.
 * processMatrix then moves the points: fitPaths predicts each interior point from lines through
 * neighbours already fitted in row-major order and snaps it to a crossing found by LineDetector,
 * then projects the last row and column onto border lines. Corner cells may be re-detected and
 * GridSurface may fill gaps. buildMatrix, buildPath, buildTransformed and createFromBounds wrap
 * these steps and differ in starting geometry and result type; the fixed, locked and hidden flags
 * on each cell carry state between passes.
 */
package com.belvovio.signature.internal.qrcode2;

import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.bitmap.CellBitmap;
import com.belvovio.signature.internal.bitmap.DrawState;
import com.belvovio.signature.internal.bitmap.ObjectBitmap2;
import com.belvovio.signature.internal.barcode.internal.decoding.Constants;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.ImageWarp;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.threshold.GridSurface;
import com.belvovio.signature.internal.imaging.threshold.Thresholds;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.imaging.barcode.internal.refs.Ref2;

/**
 QR matrix reconstruction from reference grid and LineDetector
 */
public class QrMatrixBuilder {
    /**
     * Template ORIGINS
     */
    protected static GenericList<Integer> alignmentPositions(int version) {
        // Reads the version's row of ALIGNMENT_POSITIONS, which is indexed from version 1. A
        // negative entry ends the list early, so rows shorter than the table width are allowed.
        GenericList l = new GenericList<Integer>();
        int v = Constants.ALIGNMENT_POSITIONS[version - 1].length;
        for (int i = 0; i < v; i++) {
            int b = Constants.ALIGNMENT_POSITIONS[version - 1][i];
            if (b < 0) {
                break;

            }
            l.append(b);

        }
        return l;
    }

    /**
     Constructs a base matrix
     */
    protected static ObjectBitmap2 createBaseMatrix() {
        // The version-1 grid uses only coordinates 6 and 14, giving four cells at (6,6), (14,6),
        // (6,14) and (14,14).
        GenericList<Integer> alignCoordinates = new GenericList<Integer>();
        alignCoordinates.append(6);
        alignCoordinates.append(6 + 8);
        ObjectBitmap2 mp1 = new ObjectBitmap2(alignCoordinates.size(), alignCoordinates.size());
        for (int row = 0; row < alignCoordinates.size(); row++) {
            for (int col = 0; col < alignCoordinates.size(); col++) {
                // Every cell here is built with true as the second argument, whereas
                // createTemplate passes false and then sets fixed only on reserved cells.
                mp1.setCell(col, row, new DrawState(new IntPoint(alignCoordinates.get(col), alignCoordinates.get(row)), true));

            }

        }
        return mp1;
    }

    /**
     Whether the cell lies inside one of the three finder pattern corners
     */
    protected static boolean isReserved(DrawState cell, int pixelSize, int alignCoord) {
        // pixX and pixY are the last coordinates before the far finder areas; with pixelSize 25,
        // pixX is 17, so x from 18 upward counts as reserved. Both callers pass the same value for
        // pixelSize and alignCoord.
        int pixX = pixelSize - 7 - 1;
        int pixY = alignCoord - 7 - 1;
        IntPoint poX = cell.origin.copy();
        // Top-left area: both coordinates at most 6. There is no bottom-right test because that
        // corner of a QR symbol has no finder pattern.
        if (poX.getX() < 6 + 1 && poX.getY() < 6 + 1) {
            return true;

        }
        if (pixX < poX.getX() && poX.getY() < 6 + 1) {
            return true;

        }
        if (poX.getX() < 6 + 1 && pixY < poX.getY()) {
            return true;

        }
        return false;

    }

    /**
     Template
     */
    protected static ObjectBitmap2 createTemplate(int version) {
        // Versions outside 1 to 40 are rejected here, before any table lookup in this method.
        if ((1 <= version && 40 >= version) == false) {
            throw new ArgumentException2("Version must be from 1 to 40");

        }
        if (1 == version) {
            return createBaseMatrix();

        }
        // The same table value serves as both width and height limits for isReserved.
        int pixelSize = Constants.ALIGNMENT_COORDS[version - 1];
        int alignCoord = pixelSize;
        GenericList<Integer> alignCoordinates = alignmentPositions(version);
        ObjectBitmap2 mp2 = new ObjectBitmap2(alignCoordinates.size(), alignCoordinates.size());
        for (int row = 0; row < alignCoordinates.size(); row++) {
            for (int col = 0; col < alignCoordinates.size(); col++) {
                // Cell (col, row) holds the pair (positions[col], positions[row]) and starts
                // unfixed; only cells inside a finder corner are then marked fixed, so fitPaths
                // skips the scan search for them.
                mp2.setCell(col, row, new DrawState(new IntPoint(alignCoordinates.get(col), alignCoordinates.get(row)), false));
                if (isReserved(mp2.getCell(col, row), pixelSize, alignCoord)) {
                    mp2.getCell(col, row).fixed = true;

                }

            }

        }
        return mp2;

    }

    /**
     Add border
     */
    protected static ObjectBitmap2 addBorder(ObjectBitmap2 m, int maxRange, int alignCoord) {
        // The result is one cell larger on every side.
        ObjectBitmap2 mp3 = new ObjectBitmap2(m.width + 2, m.height + 2);
        for (int row = 1; row < mp3.height - 1; row++) {
            for (int col = 1; col < mp3.width - 1; col++) {
                // Interior cells are copied through the DrawState constructor and shifted by one
                // index to make room for the ring.
                mp3.setCell(col, row, new DrawState(m.getCell(col - 1, row - 1)));

            }

        }
        // The four corners are pinned to the symbol extremes. For example, with template positions
        // 6 and 14 and maxRange 21, the bordered axis reads 0, 6, 14, 20.
        mp3.setCell(0, 0, new DrawState(new IntPoint(0, 0), true));
        mp3.setCell(mp3.width - 1, 0, new DrawState(new IntPoint(maxRange - 1, 0), true));
        mp3.setCell(0, mp3.height - 1, new DrawState(new IntPoint(0, alignCoord - 1), true));
        mp3.setCell(mp3.width - 1, mp3.height - 1, new DrawState(new IntPoint(maxRange - 1, alignCoord - 1), true));
        // Top and bottom border cells take x from the interior cell beside them, with y set to 0
        // or alignCoord-1.
        for (int col = 1; col < mp3.width - 1; col++) {
            mp3.setCell(col, 0, new DrawState(new IntPoint(mp3.getCell(col, 1).origin.getX(), 0), true));
            mp3.setCell(col, mp3.height - 1, new DrawState(new IntPoint(mp3.getCell(col, mp3.height - 2).origin.getX(), alignCoord - 1), true));

        }
        // Left and right border cells take y from their interior neighbour, with x set to 0 or
        // maxRange-1.
        for (int row = 1; row < mp3.height - 1; row++) {
            mp3.setCell(0, row, new DrawState(new IntPoint(0, mp3.getCell(1, row).origin.getY()), true));
            mp3.setCell(mp3.width - 1, row, new DrawState(new IntPoint(maxRange - 1, mp3.getCell(mp3.width - 2, row).origin.getY()), true));

        }
        return mp3;

    }

    /**
     Update coordinates
     */
    protected static void setPixelCoordinates(ObjectBitmap2 m, double px, double py) {
        // A half-module offset puts each pen at a module centre: with px 4, origin 6 maps to 6*4+2
        // = 26.
        double x0 = px / 2, y0 = py / 2;
        for (int y = 0; y < m.height; y++) {
            for (int x = 0; x < m.width; x++) {
                IntPoint p = m.getCell(x, y).origin.copy();
                PointF2 pt = new PointF2((float) (p.getX() * px + x0), (float) (p.getY() * py + y0));
                // Only pen is written, in place; origin keeps the module coordinate.
                pt.copyTo(m.getCell(x, y).pen);

            }

        }

    }

    /**
     Builds simple template
     */
    public static ObjectBitmap2 createMatrix(int version, double px) {
        int pixelSize = Constants.ALIGNMENT_COORDS[version - 1];
        int alignCoord = pixelSize;
        ObjectBitmap2 mp4 = createTemplate(version);
        ObjectBitmap2 mpX = addBorder(mp4, pixelSize, alignCoord);
        // The same px is used for both axes, so modules are square.
        setPixelCoordinates(mpX, px, px);
        return mpX;

    }

    /**
     computes intersection
     */
    protected static DualSize computeEdgeIntersection(ObjectBitmap2 mp, int col, int row) {
        // An out-of-range cell yields null, and fitPaths then keeps the cell's current pen.
        if (row < 0 || mp.height <= row) {
            return null;

        }
        if (col < 0 || mp.width <= col) {
            return null;

        }
        // From column 3 on, the horizontal line is fitted through columns 1 to col-1 of the same
        // row, which fitPaths has already placed because it walks row-major. For columns 1 and 2,
        // the whole previous row (columns 1 to width-2) supplies only the angle.
        int row1 = col > 2 ? row : row - 1;
        int right1 = col > 2 ? col - 1 : mp.width - 2;
        GenericList touchesA = new GenericList<PointF2>();
        for (int curCol = 1; curCol <= right1; curCol++) {
            touchesA.append(mp.getCell(curCol, row1).pen.copy());

        }
        LineGeometry h1 = GeometryUtils.bestAxis(touchesA);
        if (col <= 2) {
            // The line with that angle is anchored at the left neighbour; for column 1 this is
            // border column 0.
            h1 = GeometryUtils.lineThroughPointAtAngleAlt(h1.getAngle(), mp.getCell(col - 1, row).pen.copy());

        }
        // The vertical line mirrors this: from row 3 on, it uses rows 1 to row-1 of the same
        // column. For row 1 the angle comes from column col-1 over rows 0 to 1, for row 2 over
        // rows 1 to 2, and the line is then anchored at the cell above.
        int col2 = row > 2 ? col : col - 1;
        int right2 = row > 2 ? row - 1 : row;
        int row21 = row == 1 ? 0 : 1;
        GenericList touchesB = new GenericList<PointF2>();
        for (int curRow = row21; curRow <= right2; curRow++) {
            touchesB.append(mp.getCell(col2, curRow).pen.copy());

        }
        LineGeometry v1 = GeometryUtils.bestAxis(touchesB);
        if (row <= 2) {
            v1 = GeometryUtils.lineThroughPointAtAngleAlt(v1.getAngle(), mp.getCell(col, row - 1).pen.copy());

        }
        if (h1 == null || v1 == null) {
            return null;

        }
        // The crossing of the two lines is the predicted position. For cell (1,1), the horizontal
        // line is parallel to row 0 through cell (0,1), and the vertical line is parallel to
        // column 0 through cell (1,0).
        return GeometryUtils.intersectAxes(v1, h1);

    }

    /**
     Fit paths
     */
    public static void fitPaths(ObjectBitmap2 mp5, ByteBitmap2 ptr5, double px) {
        // The default margin is 2.8 modules; with px 4, a detected crossing may lie up to 11.2
        // pixels from the prediction.
        fitPaths(mp5, ptr5, px, 2.8 * px);

    }

    /**
     Fit paths to field of view
     */
    public static void fitPaths(ObjectBitmap2 mp6, ByteBitmap2 ptr6, double px, double margin) {
        // The border ring is skipped here; row 0 and column 0 keep their laid-out positions, and
        // the last row and column are set afterwards by the edge projections.
        for (int y = 1; y < mp6.height - 1; y++) {
            for (int x = 1; x < mp6.width - 1; x++) {
                DrawState cell = mp6.getCell(x, y);
                // p is the cell's own pen, so each copyTo writes straight into the grid, and later
                // cells in the row-major walk build on the updated value.
                PointF2 p = cell.pen;
                DualSize ppt = computeEdgeIntersection(mp6, x, y);
                if (null != ppt) {
                    // Every interior cell, fixed or not, first moves to the predicted point.
                    ppt.getDoubleSize().copyTo(p);

                }
                // Only non-fixed cells search the scan. A crossing is accepted only within margin
                // of the prediction; otherwise the predicted point stays.
                if (!cell.fixed) {
                    DualSize c1 = LineDetector.findCrossing(mp6.getCell(x, y), ptr6, px);
                    if (null != c1 && GeometryUtils.distanceFloat(p.copy(), c1.getDoubleSize().copy()) <= margin) {
                        c1.getDoubleSize().copyTo(p);
                        cell.locked = true;
                        cell.hidden = true;

                    } else {
                        // The alternate search runs only when the first finds nothing or finds a
                        // point too far away.
                        DualSize c2 = LineDetector.findAlternateCrossing(mp6.getCell(x, y), ptr6, px);
                        if (null != c2 && GeometryUtils.distanceFloat(p.copy(), c2.getDoubleSize().copy()) <= margin) {
                            c2.getDoubleSize().copyTo(p);
                            cell.locked = true;
                            cell.hidden = true;

                        }

                    }

                }

            }

        }
        // The edge projections need the fitted interior rows and columns, so they run last;
        // fitRightEdge runs after fitTopEdge, so it sets the bottom-right cell last.
        fitTopEdge(mp6);
        fitRightEdge(mp6);

    }

    /**
     Projects the last row onto the border line parallel to the row before it
     */
    private static void fitTopEdge(ObjectBitmap2 mp) {
        LineGeometry hLine = getRowSegment(mp, mp.height - 2);
        // The anchor cell (0, height-1) is not moved; the border row becomes a line parallel to
        // the fitted row above it.
        LineGeometry hBound = GeometryUtils.lineThroughPointAtAngleAlt(hLine.getAngle(), mp.getCell(0, mp.height - 1).pen.copy());
        // The loop includes border column width-1. When intersectAxes yields null, that cell keeps
        // its previous pen.
        for (int col = 1; col < mp.width; col++) {
            LineGeometry vLine = getColumnSegment(mp, col);
            DualSize ppt = GeometryUtils.intersectAxes(vLine, hBound);
            if (ppt != null) {
                ppt.getDoubleSize().copyTo(mp.getCell(col, (mp.height) - 1).pen);

            }

        }

    }

    /**
     Get row line
     */
    public static LineGeometry getRowSegment(ObjectBitmap2 mp, int row) {
        // Below width 5 there are too few cells to fit, so a two-point line from column 0 to
        // column width-2 is used; a 4-wide grid built from the base matrix always takes this
        // branch.
        if (mp.width < 5) {
            return new LineGeometry(mp.getCell(0, row).pen, mp.getCell(mp.width - 2, row).pen);

        }
        GenericList touches = new GenericList<PointF2>();
        // The fit uses columns 2 to width-2, leaving out both border columns and column 1.
        for (int col = 2; col < mp.width - 1; col++) {
            touches.append(mp.getCell(col, row).pen.copy());

        }
        return GeometryUtils.bestAxis(touches);

    }

    /**
     Get column line
     */
    public static LineGeometry getColumnSegment(ObjectBitmap2 mp, int col) {
        if (mp.height < 5) {
            // As in getRowSegment, short grids use a two-point line from row 0 to row height-2.
            return new LineGeometry(mp.getCell(col, 0).pen.copy(), mp.getCell(col, (mp.height) - 2).pen.copy());

        }
        GenericList touches = new GenericList<PointF2>();
        // The fit uses rows 2 to height-2, leaving out both border rows and row 1.
        for (int row = 2; row < mp.height - 1; row++) {
            touches.append(mp.getCell(col, row).pen.copy());

        }
        return GeometryUtils.bestAxis(touches);

    }

    /**
     Fit right edge
     */
    private static void fitRightEdge(ObjectBitmap2 mp) {
        // The right border becomes a line parallel to the fitted column width-2, anchored at
        // border cell (width-1, 0).
        LineGeometry vLine = getColumnSegment(mp, mp.width - 2);
        LineGeometry vBound = GeometryUtils.lineThroughPointAtAngleAlt(vLine.getAngle(), mp.getCell(mp.width - 1, 0).pen.copy());
        // The rows include the last row, whose pens fitTopEdge has just projected.
        for (int row = 1; row < mp.height; row++) {
            LineGeometry hLine = getRowSegment(mp, row);
            DualSize ppt = GeometryUtils.intersectAxes(vBound, hLine);
            if (ppt != null) {
                ppt.getDoubleSize().copyTo(mp.getCell((mp.width) - 1, row).pen);

            }

        }

    }

    /**
     Re-detects the corner cells against the scan when no neighbour is found or alignment is forced
     */
    public static void adjustCornerPoints(ObjectBitmap2 mp7, ByteBitmap2 ptr7, int version, double px, boolean forceAlignNulls) {
        // These are the cells next to the three finder corners: top-left (1,1), top-right
        // (width-2,1) and bottom-left (1,height-2).
        int x1 = 1, y1 = 1;
        int x2 = mp7.width - 2, y2 = 1;
        int x3 = 1, y3 = mp7.height - 2;
        // The direction flag is always true here.
        boolean wiseLR = true;
        // The y positions of the top-left and top-right cells are re-detected together, depending
        // only on the top-left cell's horizontal neighbour.
        if (null == GridSurface.nearestHorizontal(mp7, x1, y1) || forceAlignNulls) {
            DrawState cell = mp7.getCell(x1, y1);
            Ref2 nx1 = LineDetector.findTopLeftY(cell, version, ptr7, px, wiseLR);
            if (null != nx1) {
                // The Ref2 value is read as a Double, and only y is replaced; x keeps the fitted
                // value.
                cell.pen = new PointF2(cell.pen.getX(), (float) ((Double) nx1.value).doubleValue());
                cell.hidden = true;

            }
            DrawState topRightCell = mp7.getCell(x2, y2);
            Ref2 nx2 = LineDetector.findTopRightY(topRightCell, version, ptr7, px, wiseLR);
            if (null != nx2) {
                topRightCell.pen = new PointF2(topRightCell.pen.getX(), (float) ((Double) nx2.value).doubleValue());
                topRightCell.hidden = true;

            }

        }
        // The x positions of the top-left and bottom-left cells are re-detected. Top-left can
        // change in both blocks, but one sets y and the other sets x, so the results combine.
        if (null == GridSurface.nearestVertical(mp7, x1, y1) || forceAlignNulls) {
            DrawState topLeftCell = mp7.getCell(x1, y1);
            Ref2 ny1 = LineDetector.findTopLeftX(topLeftCell, version, ptr7, px, wiseLR);
            if (null != ny1) {
                topLeftCell.pen = new PointF2((float) ((Double) ny1.value).doubleValue(), topLeftCell.pen.getY());
                topLeftCell.locked = true;

            }
            DrawState bottomLeftCell = mp7.getCell(x3, y3);
            Ref2 ny3 = LineDetector.findBottomLeftX(bottomLeftCell, version, ptr7, px, wiseLR);
            if (null != ny3) {
                bottomLeftCell.pen = new PointF2((float) ((Double) ny3.value).doubleValue(), bottomLeftCell.pen.getY());
                bottomLeftCell.locked = true;

            }

        }

    }

    /**
     * fitPaths runs first so corner re-detection starts from a fitted grid. ENABLED re-detects
     * corners only where a neighbour is missing, FORCE always does, and any other non-zero value
     * acts like ENABLED. smoothingMode AVERAGE fills missing points, CLOSEST fills interior
     * points, and any other value does nothing.
     */
    public static void processMatrix(ObjectBitmap2 matrix, ByteBitmap2 ptr9, int version, double px, int forceMode, int smoothingMode) {
        fitPaths(matrix, ptr9, px);
        if (ForceMode.DISABLED != forceMode) {
            boolean forceAlignNulls = forceMode == ForceMode.FORCE;
            adjustCornerPoints(matrix, ptr9, version, px, forceAlignNulls);

        }
        if (SmoothingMode.DISABLED != smoothingMode) {
            if (SmoothingMode.AVERAGE == smoothingMode) {
                GridSurface.fillMissingPoints(matrix);

            }
            if (SmoothingMode.CLOSEST == smoothingMode) {
                GridSurface.fillInteriorPoints(matrix);

            }

        }

    }

    /**
     * Each call builds a fresh matrix, so results never share cells.
     */
    public static ObjectBitmap2 buildMatrix(ByteBitmap2 ptr12, int version, double px, int forceMode, int smoothingMode) {
        ObjectBitmap2 matrix = createMatrix(version, px);
        processMatrix(matrix, ptr12, version, px, forceMode, smoothingMode);
        return matrix;

    }

    /**
     * The fitting is the same as in buildMatrix; the grid is then converted to a CellBitmap
     * surface.
     */
    public static CellBitmap buildPath(ByteBitmap2 ptr13, int version, double px, int forceMode, int smoothingMode) {
        ObjectBitmap2 mp3 = createMatrix(version, px);
        processMatrix(mp3, ptr13, version, px, forceMode, smoothingMode);
        return GridSurface.buildSurfaceGrid(mp3);

    }

    /**
     * ptr15 guides the fitting and sets the raster size, while src15 supplies the values that are
     * thresholded with blockSize and noiseThreshold.
     */
    public static ByteBitmap2 buildTransformed(ByteBitmap2 ptr15, ByteBitmap2 src15, int version, double px, int forceMode, int smoothingMode,
            int blockSize, double noiseThreshold) {
        ObjectBitmap2 mp4 = createMatrix(version, px);
        processMatrix(mp4, ptr15, version, px, forceMode, smoothingMode);
        CellBitmap surf = GridSurface.buildSurfaceGrid(mp4);
        ByteBitmap2 dist2 = Thresholds.rasterize(surf, px, new Size2(ptr15.width, ptr15.height));
        ByteBitmap2 threshold = Thresholds.applyThreshold(dist2, src15, blockSize, noiseThreshold);
        return threshold;

    }

    /**
     Builds matrix from control bounds.
     
     @param imageWarp4Points Quad.
     @param scan16           Scan.
     @return Cell matrix.
     */
    public static ObjectBitmap2 createFromBounds(QuadGroup imageWarp4Points, ByteBitmap2 scan16, int version, int moduleSize) {
        // The grid is laid out at moduleSize, so its pens fall inside a square of
        // pixelSize*moduleSize pixels.
        ObjectBitmap2 reverseMatrix = QrMatrixBuilder.createMatrix(version, moduleSize);
        int pixelSize = Constants.ALIGNMENT_COORDS[version - 1];
        int px = moduleSize;
        Size2 size = new Size2(pixelSize * px, pixelSize * px);
        // The square's corners run from the origin across the top, down to the far corner and back
        // along the bottom; the last pixel index is the size minus one.
        QuadGroup quadGroup = new QuadGroup(new PointF2(0.0f, 0.0f), new PointF2(size.getWidth() - 1, 0.0f), new PointF2(size.getWidth() - 1, size.getHeight() - 1), new PointF2(0.0f, size.getHeight() - 1));
        // The transform maps the ideal square onto the given quad in the scan.
        ImageWarp.ProjectiveTransform transform = new ImageWarp.ProjectiveTransform(quadGroup, imageWarp4Points);
        for (int x = 0; x < reverseMatrix.width; x++) {
            for (int y = 0; y < reverseMatrix.height; y++) {
                // Null cells and pens equal to PointF2.Empty are left unmapped.
                DrawState cell = reverseMatrix.getCellSafe(x, y);
                if (null == cell) {
                    continue;

                }
                PointF2 p14 = cell.pen;
                if (PointF2.areEqual(p14, PointF2.Empty)) {
                    continue;

                }
                PointF2 pr14 = transform.transformPoint(p14.copy());
                pr14.copyTo(reverseMatrix.getCell(x, y).pen);

            }

        }
        // The module size in the scan is the distance from the quad's first point to its second,
        // divided by pixelSize: 210 pixels with pixelSize 21 gives 10.
        double px17 = GeometryUtils.distanceFloat(imageWarp4Points.first.copy(), imageWarp4Points.second.copy()) / pixelSize;
        // The modes are fixed here: corners are re-detected only where a neighbour is missing, and
        // interior points are then filled.
        processMatrix(reverseMatrix, scan16, version, px17, ForceMode.ENABLED, SmoothingMode.CLOSEST);
        return reverseMatrix;

    }

    /* Forces the process to align detected grid */
    public static final class ForceMode extends EnumBase {
        /* Disabled */
        public static final int DISABLED = 0;
        /* Enabled */
        public static final int ENABLED = 1;
        /* Force */
        public static final int FORCE = 2;

        static {
            // The registered names map to the same numbers as the constants, so the two must be
            // changed together.
            EnumBase.register(new ValueEnumInfo(ForceMode.class, Integer.class) {
                {
                    addValue("Disabled", 0L);
                    addValue("Enabled", 1L);
                    addValue("Force", 2L);

                }

            });

        }

        /**
         * The private constructor leaves the constants as the only use of this class.
         */
        private ForceMode() { }

    }

    /* Enable or disable smoothing for bias */
    public static final class SmoothingMode extends EnumBase {
        /* Disabled. */
        public static final int DISABLED = 0;
        /* Average position. */
        public static final int AVERAGE = 1;
        /* Closest position. */
        public static final int CLOSEST = 2;

        static {
            // As with ForceMode, the registered values must match the int constants.
            EnumBase.register(new ValueEnumInfo(SmoothingMode.class, Integer.class) {
                {
                    addValue("Disabled", 0L);
                    addValue("Average", 1L);
                    addValue("Closest", 2L);

                }

            });

        }

        /**
         * No instances are created; only the constants are used.
         */
        private SmoothingMode() { }

    }

}
