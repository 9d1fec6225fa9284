/*
 * Rasterizes a closed bezier vector path into an 8-bit coverage mask sized to the path's pixel
 * bounds. The constructor does all the geometry work. It turns the path records into closed cubic
 * segments with per-axis coefficients and bounding boxes, intersects every pixel row and column
 * line with them, keys each hit by segment index plus curve parameter T, and indexes the hit
 * pixels by row and column. render paints each contour point with an alpha split between its own
 * pixel and neighbour pixels, using the direction to the next contour point. When asked, it also
 * fills spans between row edges that containsPoint places inside. Contour space is the path's
 * coordinate space, and dividing by scaleX and scaleY maps it to pixel space.
 */
package com.belvovio.signature.internal.c.a.a.g.curves;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.bezier.solver.CurveIntersection;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.geometry.pairs.BoundsPair;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.BezierKnotRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.LengthRecord2;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.collections.sorted.SortedList2;

import java.util.Iterator;

public class PathRasterizer {

    // vector path
    private final PropertyRecord vectorPath;
    // row => column => T
    private final Dictionary2<Integer, SortedList2<Integer, Double>> rowEdges;
    // contour; key=T, value=point in contour space
    private final SortedList2<Double, PointF2> contourPoints;
    // contour space units per pixel
    private double scaleX;
    private double scaleY;
    /**
     * Closed cubic segments of all subpaths in build order; index i is the integer part of every T
     * key produced by intersectLine.
     */
    private BoundsPair segments[];
    /**
     * Contour-space bounding box per segment, used by intersectLine to skip segments the line
     * cannot reach.
     */
    private Dictionary2<BoundsPair, RectangleF2> segmentBounds;
    /**
     * Cubic coefficients per segment for the X axis, parallel to segments by index.
     */
    private double[][] segmentXRanges;
    /**
     * Cubic coefficients per segment for the Y axis, parallel to segments by index.
     */
    private double[][] segmentYRanges;
    /**
     * Pixel-space box around all indexed contour pixels; render sizes the image from it and
     * subtracts its origin from absolute pixel coordinates.
     */
    private Rectangle2 bounds = new Rectangle2();

    /**
     * Initializes a new instance of the PathRasterizer class.
     */
    public PathRasterizer(PropertyRecord vectorPathResource, int imageWidth, int imageHeight) {
        if (vectorPathResource == null)
            throw new ArgumentNullException2("vectorPathResource", "Argument 'vectorPathResource' must be not NULL.");

        // Each dimension must lie in 1..65535; a zero or negative size is rejected before any
        // scale is derived.
        if ((imageWidth <= 0) || (imageHeight <= 0) || (imageWidth > 65535) || (imageHeight > 65535))
            throw new ArgumentOutOfRangeException2(StringUtils.format("Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.", new Object[]{65535}));

        this.rowEdges = new Dictionary2<Integer, SortedList2<Integer, Double>>();
        this.contourPoints = new SortedList2<Double, PointF2>();

        // initialize properties
        this.vectorPath = vectorPathResource;
        // Maps pixel w-1 onto contour coordinate 16776960; for imageWidth 257 the scale is
        // 16776960 / 256 = 65535 contour units per pixel.
        this.scaleX = 1.677696E07 / ((double) (imageWidth - 1));
        this.scaleY = 1.677696E07 / ((double) (imageHeight - 1));

        // calculate edges
        this.initialize();
    }

    public final Rectangle2 getBounds() {
        return bounds.copy();
    }

    private void setBounds(Rectangle2 value) {
        bounds = value.copy();
    }

    /**
     * Scanline even-odd rule
     */
    public final boolean containsPoint(double x, double y) {
        // cast a ray from outside the bounds to the point
        Dictionary2<Double, PointF2> yDistances = this.intersectLine(-(this.getBounds().getWidth()) / 2, -(this.getBounds().getHeight()), x, y);

        // Each crossing adds one T key, so an odd count means inside under the even-odd rule; when
        // the first ray gives an even count, the second ray from a different start decides the
        // result.
        if (yDistances.size() % 2 != 1) {
            // retry with a ray from another direction
            yDistances = this.intersectLine(-(this.getBounds().getWidth()), -(this.getBounds().getHeight()) / 2, x, y);
        }

        // check count
        return yDistances.size() % 2 == 1;
    }

    public final byte[] render(boolean fill) {
        // Row-major buffer covering only the bounds; pixel (x, y) relative to the bounds origin
        // lives at y * width + x.
        byte[] image = new byte[(this.getBounds().getWidth() * this.getBounds().getHeight())];

        // draw contour
        this.drawContour(image);

        // Filling reuses the row index built by buildEdgeIndex, so it only touches rows that
        // contain contour pixels.
        if (fill) {
            // fill inner points
            Iterator rowIterator = this.rowEdges.getEnumerator();
            try {
                while (rowIterator.hasNext()) {
                    DictionaryEntry2 rowEntry = (DictionaryEntry2) rowIterator.next();
                    int y = (Integer) rowEntry.getKey();
                    int prevX = -1;
                    boolean prevXOk = false;

                    // for each couple X vertex in row => fill the span between them
                    Iterator columnIterator = ((SortedList2) rowEntry.getValue()).getEnumerator();
                    try {
                        while (columnIterator.hasNext()) {
                            int x = (Integer) ((DictionaryEntry2) columnIterator.next()).getKey();

                            // For example, prevX 4 and x 9 leave pixels 5 to 8 as a candidate
                            // span, while adjacent edges 4 and 5 leave nothing to fill.
                            if (prevXOk && (x - prevX) > 1) { // >1 means that at least 1 pixel between prevX and x
                                // Both inner ends must test inside, so a gap between two edges
                                // that lies outside the shape stays empty.
                                if (this.containsPoint(prevX + 1, y) && this.containsPoint(x - 1, y)) {
                                    // fill
                                    for (int prevXx = prevX + 1; prevXx < x; prevXx++) {
                                        // rowEdges holds absolute pixel columns and rows, so the
                                        // bounds origin is subtracted before writing.
                                        this.blendPixel(image, prevXx - this.getBounds().getX(), y - this.getBounds().getY(), 255);
                                    }
                                }
                            }

                            // swap
                            prevX = x;
                            prevXOk = true;
                        }
                    } finally {
                        if (TypeUtils.isInstanceOf(columnIterator, Disposable.class)) {
                            ((Disposable) columnIterator).dispose();
                        }
                    }
                }
            } finally {
                if (TypeUtils.isInstanceOf(rowIterator, Disposable.class)) {
                    ((Disposable) rowIterator).dispose();
                }
            }
        }

        // flush
        return image;
    }

    /**
     * Groups the bezier knot points of the path into subpaths.
     *
     * @param path The path.
     * @return The knot points of each subpath.
     */
    private static ItemList2<Point2[][]> collectSubpaths(PropertyRecord path) {
        ItemList2<Point2[][]> list = new ItemList2<Point2[][]>();
        ItemList2<Point2[]> segmentsList = new ItemList2<Point2[]>();
        // Bezier knot records are gathered into the current subpath, and a length record closes
        // it; other record types are ignored.
        for (PathEntry pathData : path.getRecords()) {
            BezierKnotRecord2 knotRecord = TypeUtils.as(pathData, BezierKnotRecord2.class);
            if (knotRecord != null) {
                segmentsList.addItem(knotRecord.getPoints());
            } else if (TypeUtils.is(pathData, LengthRecord2.class)) {
                // Consecutive length records, or one before any knot, add no empty subpath.
                if (segmentsList.size() > 0) {
                    list.addItem(segmentsList.toArray(new Point2[0][0]));
                    segmentsList.clear();
                }
            }
        }
        // add last
        list.addItem(segmentsList.toArray(new Point2[0][0]));
        return list;
    }

    /**
     * Returns how much of the pixel lies in the movement direction. For p = 3.2, a positive delta
     * gives 3 - 3.2 + 0.5 = 0.3, a negative delta gives 3.2 - 3 + 0.5 = 0.7, and a zero delta
     * gives 0.
     */
    private static double subpixelOffset(double pi2, double pi1) {
        if (pi1 > 0) {
            return MathHelper.round(pi2) - pi2 + 0.5;
        }

        if (pi1 < 0) {
            return pi2 - MathHelper.round(pi2) + 0.5;
        }

        return 0;
    }

    /**
     * Splits a weight of 1 between the X share (alpha) and Y share (beta) by the slope, giving the
     * dominant axis at least half. For dx 1 and dy 4, alpha = 0.25 / 2 = 0.125 and beta = 0.875;
     * equal deltas, including both zero, give 0.5 each.
     */
    private static void computeWeights(double deltaX, double deltaY, double alpha[], double beta[]) {
        double kAxis = MathHelper.abs(deltaY);
        double kAxisotg = MathHelper.abs(deltaX);
        if (kAxis > kAxisotg) {
            alpha[0] = MathHelper.abs(kAxisotg / kAxis) / 2;
            beta[0] = 1 - alpha[0];
        } else if (kAxis < kAxisotg) {
            beta[0] = MathHelper.abs(kAxis / kAxisotg) / 2;
            alpha[0] = 1 - beta[0];
        } else {
            alpha[0] = 0.5;
            beta[0] = 0.5;
        }
    }

    /**
     * Boxes all four points, control points included, which encloses the whole cubic curve.
     */
    private static RectangleF2 quadBounds(BoundsPair segment) {
        float minY = MathHelper.min(segment.getStartPoint().getY(), MathHelper.min(segment.getControlPoint1().getY(), MathHelper.min(segment.getControlPoint2().getY(), segment.getEndPoint().getY())));
        float maxY = MathHelper.max(segment.getStartPoint().getY(), MathHelper.max(segment.getControlPoint1().getY(), MathHelper.max(segment.getControlPoint2().getY(), segment.getEndPoint().getY())));
        float minX = MathHelper.min(segment.getStartPoint().getX(), MathHelper.min(segment.getControlPoint1().getX(), MathHelper.min(segment.getControlPoint2().getX(), segment.getEndPoint().getX())));
        float maxX = MathHelper.max(segment.getStartPoint().getX(), MathHelper.max(segment.getControlPoint1().getX(), MathHelper.max(segment.getControlPoint2().getX(), segment.getEndPoint().getX())));
        // The Y extent goes into the first coordinate and width and the X extent into the second
        // coordinate and height, the same axis order that intersectLine passes to
        // curveIntersections.
        return new RectangleF2(minY, minX, maxY - minY, maxX - minX);
    }

    /**
     * Draw outline contour (by pixels) with weight according to the direction to the neighbor point
     * (Y increases to bottom)
     */
    private void drawContour(byte[] image) {
        // cursors
        double previousPixelX = 0;
        double previousPixelY = 0;
        // Contour points are walked in ascending T order, so each point's successor is the next
        // point along the same or the following segment.
        int count = this.contourPoints.getKeys().size();
        for (int i = 0; i < count; i++) {
            // the last contour point is paired with the first one (closed path)
            double tj = this.contourPoints.getKeys().get_Item(i);
            // The last point pairs with the first, closing the outline.
            double tjKey = i == count - 1 ? this.contourPoints.getKeys().get_Item(0) : this.contourPoints.getKeys().get_Item(i + 1);
            // copy
            PointF2 pj = this.contourPoints.get_Item(tj).copy();
            PointF2 pjNext = this.contourPoints.get_Item(tjKey).copy();
            // get pixel space values
            double pjX_ = pj.getX() / this.scaleX;
            double pjY_ = pj.getY() / this.scaleY;
            double pjX__ = pjNext.getX() / this.scaleX;
            double pjY__ = pjNext.getY() / this.scaleY;
            // redraw line as pixels
            double thisPixelX = MathHelper.round(pjX_);
            double thisPixelY = MathHelper.round(pjY_);
            // When the step to the next point is almost horizontal or vertical in pixel space, the
            // pixel gets full coverage and no neighbour is painted.
            if (CurveGeometry.almostEqual(pjX_, pjX__) || CurveGeometry.almostEqual(pjY_, pjY__)) {
                double imx = thisPixelX - this.getBounds().getX();
                double imy = thisPixelY - this.getBounds().getY();
                this.blendPixel(image, TypeUtils.castToInt(imx), TypeUtils.castToInt(imy), 255);
            } else {
                // calculate alpha for painted pixel and weight for neighbor
                PointF2 pjnext = new PointF2();
                PointF2[] tempvar = {pjnext};
                // The one-element array acts as an out parameter for the neighbour point in pixel
                // space; computeEdgeAlpha empties it when the neighbour must not be painted.
                byte targetAlpha = this.computeEdgeAlpha(pj.copy(), i, tempvar);
                tempvar[0].copyTo(pjnext);
                // paint first point
                double imX = thisPixelX - this.getBounds().getX();
                double imY = thisPixelY - this.getBounds().getY();
                // The alpha is a signed byte, so the mask restores the 0..255 value, for example
                // -46 becomes 210.
                this.blendPixel(image, TypeUtils.castToInt(imX), TypeUtils.castToInt(imY), targetAlpha & 0xff);
                // paint neighbor pixels with the remaining weight
                if (!pjnext.isEmpty()) {
                    double nextPixelX = MathHelper.round(pjnext.getX());
                    double nextPixelY = MathHelper.round(pjnext.getY());
                    // The remaining weight 255 - alpha goes to the horizontal neighbour only when
                    // the neighbour's rounded column differs from this pixel's.
                    if (!CurveGeometry.almostEqual(nextPixelX, thisPixelX)) {
                        imX = nextPixelX - this.getBounds().getX();
                        imY = thisPixelY - this.getBounds().getY();
                        this.blendPixel(image, TypeUtils.castToInt(imX), TypeUtils.castToInt(imY), 255 - (targetAlpha & 0xff));
                    }

                    // The same remaining weight goes to the vertical neighbour only when the
                    // rounded row differs, so a diagonal step paints both.
                    if (!CurveGeometry.almostEqual(nextPixelY, thisPixelY)) {
                        imX = thisPixelX - this.getBounds().getX();
                        imY = nextPixelY - this.getBounds().getY();
                        this.blendPixel(image, TypeUtils.castToInt(imX), TypeUtils.castToInt(imY), 255 - (targetAlpha & 0xff));
                    }
                }
            }
        }
    }

    /**
     * Writes a clamped pixel value; values below 10 are only written over already painted pixels.
     */
    private void blendPixel(byte[] image, int x, int y, double value) {
        // check ranges
        if ((x < 0) || (y < 0) || (x >= this.getBounds().getWidth()) || (y >= this.getBounds().getHeight())) {
            // Coordinates are relative to the bounds, and anything outside is dropped silently.
            return;
        }

        // The value is rounded and clamped to 0..255 before being stored as a byte.
        value = MathHelper.round(value);
        if (value < 0)
            value = 0;
        if (value > 255)
            value = 255;

        // Row-major index matching the layout allocated by render.
        int i = y * this.getBounds().getWidth() + x;

        // already painted pixel
        if ((image[i] & 0xff) != 0) {
            // A pixel that is already painted takes any new value, even a lower one below 10, so
            // the last writer wins; for example, 200 followed by 30 leaves 30.
            image[i] = TypeUtils.castToByte(value);
        } else if (value >= 10) {
            // regular pixels
            image[i] = TypeUtils.castToByte(value);
        }
    }

    /**
     * Computes the segments, the contour points and the bounds of the path.
     */
    private void initialize() {
        // collect subpath points
        ItemList2<Point2[][]> quadPoints = PathRasterizer.collectSubpaths(this.vectorPath);

        // compute segments bounds
        RectangleF2 bounds2 = new RectangleF2();
        // The array acts as an out parameter for the pixel-space bounds of all segments.
        RectangleF2[] tempvar = {bounds2};
        this.computeSegmentBounds(quadPoints, tempvar);
        // computeSegmentBounds must run before buildEdgeIndex, because collectEdgePoints and
        // intersectLine read segments, segmentBounds and the coefficient arrays it fills.
        tempvar[0].copyTo(bounds2);

        // try to compute enclosing contour
        this.buildEdgeIndex(bounds2.copy());
    }

    /**
     * Computes bounding rects and coefficients for all segments
     *
     * @param allSegments The subpath points.
     * @param bounds      Receives the bounds of all segments in pixel space.
     */
    private void computeSegmentBounds(ItemList2<Point2[][]> allSegments, RectangleF2[] bounds) {
        // All segment tables are rebuilt from scratch and stored in parallel by index.
        this.segmentBounds = new Dictionary2<BoundsPair, RectangleF2>();
        ItemList2<BoundsPair> segmentsList = new ItemList2<BoundsPair>();
        ItemList2<double[]> xRanges = new ItemList2<double[]>();
        ItemList2<double[]> yRanges = new ItemList2<double[]>();
        // segments bounds
        bounds[0] = new RectangleF2(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
        Iterator subpathIterator = allSegments.getEnumerator();
        try {
            while (subpathIterator.hasNext()) {
                Point2[][] subpathPoints = (Point2[][]) subpathIterator.next();
                // Knot i is joined to knot i - 1, and knot 0 to the last knot, so a subpath of n
                // knots gives n segments and is always closed; a single knot gives one segment
                // that starts and ends at itself.
                for (int i = 0; i < subpathPoints.length; i++) {
                    // previous knot (wraps around to the last one)
                    Point2[] prevSub = (i == 0) ? subpathPoints[subpathPoints.length - 1] : subpathPoints[i - 1];
                    Point2[] nextSub = subpathPoints[i];
                    // add segment Po-Pc1-Pc2-Pi
                    BoundsPair segmentY = new BoundsPair(Point2.toPointF(new Point2(prevSub[1].getX(), prevSub[1].getY())).copy(), Point2.toPointF(new Point2(prevSub[2].getX(), prevSub[2].getY())).copy(), Point2.toPointF(new Point2(nextSub[0].getX(), nextSub[0].getY())).copy(), Point2.toPointF(new Point2(nextSub[1].getX(), nextSub[1].getY())).copy());
                    segmentsList.addItem(segmentY);
                    // calc bezier coefficients for the each curve
                    xRanges.addItem(CurveGeometry.cubicCoefficients(segmentY.getStartPoint().getX(), segmentY.getControlPoint1().getX(), segmentY.getControlPoint2().getX(), segmentY.getEndPoint().getX()));
                    yRanges.addItem(CurveGeometry.cubicCoefficients(segmentY.getStartPoint().getY(), segmentY.getControlPoint1().getY(), segmentY.getControlPoint2().getY(), segmentY.getEndPoint().getY()));
                    segmentBounds.set_Item(segmentY, quadBounds(segmentY).copy());
                    // Each segment box is unioned into the running total kept in bounds[0].
                    RectangleF2.union(bounds[0].copy(), segmentBounds.get_Item(segmentY).copy()).copyTo(bounds[0]);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(subpathIterator, Disposable.class)) {
                ((Disposable) subpathIterator).dispose();
            }
        }

        // flush data
        this.segments = segmentsList.toArray(new BoundsPair[0]);
        this.segmentXRanges = xRanges.toArray(new double[0][0]);
        this.segmentYRanges = yRanges.toArray(new double[0][0]);

        // pixel space for segments
        if (segmentsList.size() == 0) {
            RectangleF2.emptyCopy().copyTo(bounds[0]);
        } else {
            // Converts the union to pixel space, rounding origin and size to whole pixels.
            bounds[0] = new RectangleF2((float) MathHelper.round(bounds[0].getX() / this.scaleX), (float) MathHelper.round(bounds[0].getY() / this.scaleY), (float) MathHelper.round(bounds[0].getWidth() / this.scaleX), (float) MathHelper.round(bounds[0].getHeight() / this.scaleY));
        }
    }

    /**
     * Collects the contour points and indexes them by pixel row and column
     *
     * @param sbounds The contours bounds.
     */
    private void buildEdgeIndex(RectangleF2 sbounds) {
        // The returned dictionary is keyed by segment index, and each value lists that segment's
        // hits by T.
        Dictionary2<Integer, SortedList2<Double, PointF2>> indexedEdges = this.collectEdgePoints(sbounds.copy());

        // reset
        this.contourPoints.clear();
        this.rowEdges.clear();

        // Start values ensure the first indexed pixel sets all four extremes.
        int minCol = Integer.MAX_VALUE;
        int minRow = Integer.MAX_VALUE;
        int maxCol = Integer.MIN_VALUE;
        int maxRow = Integer.MIN_VALUE;

        int prevCol = -1;
        int prevRow = -1;
        Iterator rowIterator = indexedEdges.getEnumerator();
        try {
            while (rowIterator.hasNext()) {
                Iterator itemIterator = ((SortedList2) ((DictionaryEntry2) rowIterator.next()).getValue()).getEnumerator();
                try {
                    while (itemIterator.hasNext()) {
                        DictionaryEntry2 item = (DictionaryEntry2) itemIterator.next();
                        // A T already present is not added again; contourPoints stays sorted by T,
                        // which drawContour relies on.
                        if (!this.contourPoints.containsKey((Double) item.getKey())) {
                            this.contourPoints.addItem((Double) item.getKey(), ((PointF2) item.getValue()).copy());
                            int col = TypeUtils.castToInt(MathHelper.round(((PointF2) item.getValue()).getX() / this.scaleX));
                            int rw = TypeUtils.castToInt(MathHelper.round(((PointF2) item.getValue()).getY() / this.scaleY));
                            // skip repeated pixel
                            if ((col == prevCol) && (rw == prevRow)) {
                                continue;
                            }

                            if (col < minCol) {
                                minCol = col;
                            }

                            if (rw < minRow) {
                                minRow = rw;
                            }

                            if (col > maxCol) {
                                maxCol = col;
                            }

                            if (rw > maxRow) {
                                maxRow = rw;
                            }

                            // indexing
                            SortedList2[] tempvar = {null};
                            // Looks up the row's column list, creating it on first use.
                            boolean tempvar2 = !this.rowEdges.tryGetValue(rw, tempvar);
                            SortedList2<Integer, Double> cols = tempvar[0];
                            if (tempvar2) {
                                cols = new SortedList2<Integer, Double>();
                                this.rowEdges.set_Item(rw, cols);
                            }
                            // save column and T
                            cols.set_Item(col, (Double) item.getKey());
                            prevCol = col;
                            prevRow = rw;
                        }
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(itemIterator, Disposable.class)) {
                        ((Disposable) itemIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(rowIterator, Disposable.class)) {
                ((Disposable) rowIterator).dispose();
            }
        }

        // Extremes are inclusive, so minCol 3 and maxCol 10 give width 8.
        this.setBounds(new Rectangle2(minCol, minRow, maxCol - minCol + 1, maxRow - minRow + 1));
    }

    /**
     * Intersects horizontal and vertical pixel lines with the segments
     *
     * @param wrappedSize The bounds.
     * @return The edges points.
     */
    private Dictionary2<Integer, SortedList2<Double, PointF2>> collectEdgePoints(RectangleF2 wrappedSize) {
        // The keys are segment indices, the integer part of each hit's T, not pixel rows.
        Dictionary2<Integer, SortedList2<Double, PointF2>> rows = new Dictionary2<Integer, SortedList2<Double, PointF2>>();

        // The width and height slots hold far end coordinates, not sizes; for x 10 and width 20,
        // the scan lines run from 9.5 to 31.
        RectangleF2 lineBound = new RectangleF2(wrappedSize.getX() - 0.5f, wrappedSize.getY() - 0.5f, wrappedSize.getX() + wrappedSize.getWidth() + 1, wrappedSize.getY() + wrappedSize.getHeight() + 1);

        // horizontal edges
        for (int y = TypeUtils.castToInt(wrappedSize.getY()); y < wrappedSize.getY() + wrappedSize.getHeight(); y++) {
            // go from start to end
            Iterator distanceIterator = this.intersectLine(lineBound.getX(), y, lineBound.getWidth(), y).getEnumerator();
            try {
                while (distanceIterator.hasNext()) {
                    DictionaryEntry2 xDistance = (DictionaryEntry2) distanceIterator.next();
                    // key=integer part of T; choose existing list or add
                    int key = TypeUtils.castToInt(((Double) xDistance.getKey()).doubleValue());
                    // int(T) equals the segment index because intersectLine adds the index to a
                    // parameter below 1.
                    SortedList2[] tempvar = {null};
                    boolean tempvar2 = !rows.tryGetValue(key, tempvar);
                    SortedList2<Double, PointF2> cols = tempvar[0];
                    if (tempvar2) {
                        cols = new SortedList2<Double, PointF2>();
                        rows.set_Item(key, cols);
                    }
                    // A hit with the same T from a row line and a column line is stored once.
                    cols.set_Item((Double) xDistance.getKey(), ((PointF2) xDistance.getValue()).copy());
                }
            } finally {
                if (TypeUtils.isInstanceOf(distanceIterator, Disposable.class)) {
                    ((Disposable) distanceIterator).dispose();
                }
            }
        }

        // vertical edges
        for (int x = TypeUtils.castToInt(wrappedSize.getX()); x < wrappedSize.getX() + wrappedSize.getWidth(); x++) {
            // go from start to end
            Iterator distanceIterator = this.intersectLine(x, lineBound.getY(), x, lineBound.getHeight()).getEnumerator();
            try {
                while (distanceIterator.hasNext()) {
                    DictionaryEntry2 xDistance = (DictionaryEntry2) distanceIterator.next();
                    // key=integer part of T; choose existing list or add
                    int key = TypeUtils.castToInt(((Double) xDistance.getKey()).doubleValue());
                    // Vertical hits merge into the same per-segment lists as the horizontal ones.
                    SortedList2[] tempvar3 = {null};
                    boolean tempvar4 = !rows.tryGetValue(key, tempvar3);
                    SortedList2<Double, PointF2> cols = tempvar3[0];
                    if (tempvar4) {
                        cols = new SortedList2<Double, PointF2>();
                        rows.set_Item(key, cols);
                    }
                    cols.set_Item((Double) xDistance.getKey(), ((PointF2) xDistance.getValue()).copy());
                }
            } finally {
                if (TypeUtils.isInstanceOf(distanceIterator, Disposable.class)) {
                    ((Disposable) distanceIterator).dispose();
                }
            }
        }

        // preventing corners
        final double corn = 0.1;
        final double eps = 15;
        // 1 - 0.1^15 = 0.999999999999999, so the key i + tCorrection stays below i + 1 and casting
        // it still gives segment i.
        final double tCorrection = 1 - MathHelper.pow(corn, eps);
        // Each segment's outermost hits are checked against its own end points, so the start and
        // end can be added as contour points.
        for (int i = 0; i < this.segments.length; i++) {
            SortedList2[] tempvar5 = {null};
            boolean tempvar6 = !rows.tryGetValue(i, tempvar5);
            SortedList2<Double, PointF2> cols = tempvar5[0];
            if (tempvar6) {
                // Segments without any hit contribute nothing here.
                continue;
            }
            // start
            PointF2 first = cols.get_Item(cols.getKeys().get_Item(0)).copy();
            // first and last are the lowest and highest T hits of the segment.
            PointF2 last = cols.get_Item(cols.getKeys().get_Item(cols.size() - 1)).copy();
            // If the first hit shares a coordinate with the segment start (compared with axes
            // crossed), the start point itself, also stored with axes crossed, is placed at T = i.
            if (CurveGeometry.almostEqual(first.getX(), this.segments[i].getStartPoint().getY()) || CurveGeometry.almostEqual(first.getY(), this.segments[i].getStartPoint().getX())) {
                cols.set_Item((double) i, new PointF2(this.segments[i].getStartPoint().getY(), this.segments[i].getStartPoint().getX()));
            }

            // end
            if (CurveGeometry.almostEqual(last.getX(), this.segments[i].getEndPoint().getY()) || CurveGeometry.almostEqual(last.getY(), this.segments[i].getEndPoint().getX())) {
                // The end point is stored just below T = i + 1, so it sorts after every other hit
                // of segment i and before segment i + 1.
                cols.set_Item(i + tCorrection, new PointF2(this.segments[i].getEndPoint().getY(), this.segments[i].getEndPoint().getX()));
            }
        }

        return rows;
    }

    /**
     * Returns: all intersections and T's for segments on (x1, y1) - (x2, y2) line
     *
     * @param sx1 First horizontal coordinate in pixel space.
     * @param sy1 First vertical coordinate in pixel space.
     * @param sx2 Second horizontal coordinate in pixel space.
     * @param sy2 Second vertical coordinate in pixel space.
     * @return The intersections points, keyed by segment index plus T.
     */
    private Dictionary2<Double, PointF2> intersectLine(double sx1, double sy1, double sx2, double sy2) {
        // contour space conversion
        sx1 = sx1 * this.scaleX;
        // Callers pass pixel coordinates, and the segment data is in contour space, so both ends
        // are scaled first.
        sy1 = sy1 * this.scaleY;
        sx2 = sx2 * this.scaleX;
        sy2 = sy2 * this.scaleY;

        // defaults
        Dictionary2<Double, PointF2> result = new Dictionary2<Double, PointF2>();

        for (int i = 0; i < this.segments.length; i++) {
            // The exact curve solve runs only when an end point falls inside the segment box or
            // the line crosses its edges.
            RectangleF2 segmentBound = this.segmentBounds.get_Item(this.segments[i]).copy();

            // line touches segment bounds
            if (segmentBound.contains((float) sx1, (float) sy1) || segmentBound.contains((float) sx2, (float) sy2) || CurveGeometry.intersectsEdges(segmentBound.copy(), sx1, sy1, sx2, sy2)) {
                double[] xRange = this.segmentXRanges[i];
                // The Y coefficients go first, matching the axis order used by quadBounds.
                Iterator hitIterator = CurveGeometry.curveIntersections(this.segmentYRanges[i], xRange, sx1, sy1, sx2, sy2).iterator();
                try {
                    while (hitIterator.hasNext()) {
                        CurveIntersection hit = (CurveIntersection) hitIterator.next();
                        // The key is segment index plus T, so i 3 and T 0.25 give 3.25; hits with
                        // the same key overwrite, and the stored points are in contour space.
                        result.set_Item(hit.getParameter() + i, hit.getPoint());
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(hitIterator, Disposable.class)) {
                        ((Disposable) hitIterator).dispose();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Calculate alpha for the target and the neighbor (mutual value)
     */
    private byte computeEdgeAlpha(PointF2 pi, int i, PointF2[] neighbor) {
        // point space
        double piX_ = pi.getX() / this.scaleX;
        // Converts the contour point to pixel space, matching the neighbour that computeEndpoint
        // returns.
        double piY_ = pi.getY() / this.scaleY;

        // neighbor vector
        boolean[] exactIntersect = {false};
        this.computeEndpoint(i, pi.copy(), exactIntersect).copyTo(neighbor[0]);

        // An exact neighbour is an intersection found along the probe line, not an adjacent
        // contour point.
        boolean skipLastPixel = exactIntersect[0];

        // delta
        double deltaX = neighbor[0].getX() - piX_;
        double deltaY = neighbor[0].getY() - piY_;

        double px = 0.0;
        double py = 0.0;

        double[] alpha = {0.0};
        double[] beta = {0.0};
        // ax weights the X offset and ay the Y offset, and the two always sum to 1.
        PathRasterizer.computeWeights(deltaX, deltaY, alpha, beta);
        double ax = alpha[0];
        double ay = beta[0];

        // For an exact neighbour, the raw pixel distance is used as coverage, and the neighbour is
        // emptied so drawContour paints only this pixel.
        if (skipLastPixel) {
            px = MathHelper.abs(deltaX);
            py = MathHelper.abs(deltaY);

            PointF2.emptyCopy().copyTo(neighbor[0]); // do not paint neighbor
        } else {
            // Otherwise coverage is the share of the pixel lying in the direction of travel on
            // each axis.
            px = PathRasterizer.subpixelOffset(piX_, deltaX);
            py = PathRasterizer.subpixelOffset(piY_, deltaY);
        }

        // For example, deltas 1 and 4 at (3.2, 5.6) give px 0.3, py 0.9, ax 0.125 and ay 0.875, so
        // 255 * 0.825 ≈ 210; the int is then narrowed to a signed byte.
        return (byte) TypeUtils.castToInt(255 * (px * ax) + 255 * (py * ay));
    }

    /**
     * Finds the neighbor point of the contour point, preferring a point inside the path.
     *
     * @param endpointExact Receives whether the neighbor was taken from an exact intersection.
     * @return The neighbor point in pixel space.
     */
    private PointF2 computeEndpoint(int i, PointF2 pi, boolean[] endpointExact) {
        PointF2 neighbor = new PointF2();
        // The last contour point has no successor, so a point mirrored through it stands in for
        // one.
        if (i == this.contourPoints.size() - 1) {
            // last point: mirror the previous point
            this.contourPoints.getValues().get_Item(i - 1).copyTo(neighbor);
            // For example, pi (10, 20) with previous point (8, 17) gives (12, 23).
            neighbor = new PointF2(pi.getX() + (pi.getX() - neighbor.getX()), pi.getY() + (pi.getY() - neighbor.getY()));
        } else {
            this.contourPoints.getValues().get_Item(i + 1).copyTo(neighbor);
        }

        // The probe below runs in pixel space because containsPoint takes pixel coordinates.
        double neighborSx = neighbor.getX() / this.scaleX;
        double neighborSy = neighbor.getY() / this.scaleY;
        double thiSx = pi.getX() / this.scaleX;
        double thiSy = pi.getY() / this.scaleY;
        PointF2 nSxSy = new PointF2();
        PointF2 nSxSyDeco = PointF2.emptyCopy().copy();
        // The first candidate comes from offsetPointOnCurve with last argument 1; a candidate that
        // tests inside the path becomes the neighbour directly.
        CurveGeometry.offsetPointOnCurve(neighborSx, neighborSy, thiSx, thiSy, 1, 1).copyTo(nSxSy);
        boolean targetExist = this.containsPoint(nSxSy.getX(), nSxSy.getY());

        if (targetExist) {
            nSxSy.copyTo(neighbor); // use new coordinates
        }
        // try the other direction
        if (!targetExist) {
            // The second candidate uses last argument -1 and is computed only when the first is
            // outside.
            CurveGeometry.offsetPointOnCurve(neighborSx, neighborSy, thiSx, thiSy, 1, -1).copyTo(nSxSyDeco);
            targetExist = this.containsPoint(nSxSyDeco.getX(), nSxSyDeco.getY());

            if (targetExist) {
                nSxSyDeco.copyTo(neighbor);
            }
        }

        // Cleared by default, so only the two-hit case below reports an exact neighbour.
        endpointExact[0] = false;
        if (!targetExist) {
            // intersect the line between both candidates with the contour
            Dictionary2<Double, PointF2> frameDistances = this.intersectLine(nSxSy.getX(), nSxSy.getY(), nSxSyDeco.getX(), nSxSyDeco.getY());
            // A single crossing is taken directly as the neighbour.
            if (frameDistances.size() == 1) {
                Dictionary2.Enumerator enumerator = frameDistances.getEnumerator().asEnumerator();
                try {
                    enumerator.hasNext();
                    ((PointF2) enumerator.getCurrent().getValue()).copyTo(neighbor);
                } finally {
                    if (enumerator != null) {
                        enumerator.dispose();
                    }
                }
            } else if (frameDistances.size() == 2) {
                // choose the intersection farthest from pi
                double[] maxLength = {0.0};
                Iterator distanceIterator = frameDistances.getEnumerator();
                try {
                    while (distanceIterator.hasNext()) {
                        DictionaryEntry2 frameDistance = (DictionaryEntry2) distanceIterator.next();
                        // Manhattan distance between contour-space points, since both the hit and
                        // pi are unscaled.
                        double dist = MathHelper.abs(((PointF2) frameDistance.getValue()).getX() - pi.getX()) + MathHelper.abs(((PointF2) frameDistance.getValue()).getY() - pi.getY());
                        if (dist > maxLength[0]) {
                            maxLength[0] = dist;
                            ((PointF2) frameDistance.getValue()).copyTo(neighbor);
                        }
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(distanceIterator, Disposable.class)) {
                        ((Disposable) distanceIterator).dispose();
                    }
                }

                // Only two crossings mark the result as exact, which makes computeEdgeAlpha skip
                // the neighbour pixel.
                endpointExact[0] = true;
            } else {
                // neighbor is more than one pixel away: use the current point
                if (MathHelper.abs(thiSx - neighborSx) > 1.001 || MathHelper.abs(thiSy - neighborSy) > 1.001) {
                    // With no or more than two crossings, a successor farther than 1.001 pixels on
                    // either axis is replaced by the point itself; otherwise the successor is
                    // kept.
                    pi.copyTo(neighbor);
                }
            }

            // to pixel space
            neighbor = new PointF2((float) (neighbor.getX() / this.scaleX), (float) (neighbor.getY() / this.scaleY));
        }
        // Neighbours taken from an inside candidate are already in pixel space, while every other
        // case is divided down by the scales just above.
        return neighbor;
    }
}
