/*
 * Renders a CffGlyphPainter's outline into a new PtCountElement at the given dpi and scale. build
 * first sets the element's origin and flag from the painter's left, bottom and x offset. When the
 * antialias option is on and metadata exists, it snaps the hint segments to the pixel grid and
 * moves the painter's path points to match, changing the painter's elements in place. When the
 * composites option is on, it traces lines and cubic curves, sampling each one and setting pixels
 * whose fractional position passes direction-dependent thresholds. Snapping runs before tracing,
 * so the traced pixels follow the adjusted points; every option is read from the
 * FontMetricsOptions singleton at each use.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Keeps no results between calls; each build creates a new PtCountElement from the painter's
 * current state.
 */
class NumericCache {

    private CffGlyphPainter painter;
    private int dpi;
    private double scale;

    public NumericCache(CffGlyphPainter painter, int dpi, double scale) {
        this.painter = painter;
        this.dpi = dpi;
        this.scale = scale;
    }

    public PtCountElement build() {
        PtCountElement countElement = new PtCountElement(this.dpi, this.scale);
        // A font-unit coordinate v becomes (int)(v*ex)/ro with integer division, truncating toward
        // zero; e.g. left -50, ex 12, ro 1000 gives -600/1000 = 0.
        int ro = painter.getRenderOrder();
        double ex = countElement.getExtent();
        countElement.setOriginX((int) (painter.getLeft() * ex) / ro);
        countElement.setOriginY((int) (painter.getBottom() * ex) / ro);
        countElement.setFlag((int) (painter.getOffsetX() * ex) / ro);
        // Each metadata segment list is snapped before adjustPositions reads it, because the
        // points are mapped through the snapped ranges.
        if (FontMetricsOptions.getInstance().isAntialias() && painter.getMetadata().size() > 0) {
            for (PathSegments segments : painter.getMetadata())
                snapSegments(segments, countElement);
            adjustPositions(painter.getItems().getElements());
        }
        if (FontMetricsOptions.getInstance().isComposites())
            walkPath(painter.getItems(), countElement, ro, ex);
        return countElement;
    }

    /**
     * Converts a font-unit length to device units as value*(scale*dpi/72)/renderOrder, truncated
     * toward zero; e.g. value 500, scale 1, dpi 144, ro 1000 gives 1.0.
     */
    public double scaleLength(double value) {
        return (int) (value * (this.scale * this.dpi / 72.0) / painter.getRenderOrder());
    }

    /**
     * The pen position (x, y) starts at 0,0; a DoublePoint only moves it, MutablePoint and PointD2
     * draw a line from it, and AffineMatrix draws a cubic to (X3, Y3) with control points (X1, Y1)
     * and (X2, Y2). The checks are separate ifs, so an element matching several types is handled
     * by each.
     */
    private void walkPath(CffGlyphPathList path, PtCountElement ce, int ro, double ex) {
        DoublePoint doublePoint;
        MutablePoint mutablePoint;
        PointD2 pointD2;
        AffineMatrix aff;
        double x = 0.0, y = 0.0;
        for (CffPathElement o : path.getElements()) {
            if ((doublePoint = TypeHelper.tryCast(o, DoublePoint.class)) != null) {
                x = doublePoint.getX();
                y = doublePoint.getY();
            }
            if ((mutablePoint = TypeHelper.tryCast(o, MutablePoint.class)) != null) {
                walkLine(ce, ex, ro, x, y, mutablePoint.getX(), mutablePoint.getY());
                x = mutablePoint.getX();
                y = mutablePoint.getY();
            }
            if ((pointD2 = TypeHelper.tryCast(o, PointD2.class)) != null) {
                walkLine(ce, ex, ro, x, y, pointD2.getX(), pointD2.getY());
                x = pointD2.getX();
                y = pointD2.getY();
            }
            if ((aff = TypeHelper.tryCast(o, AffineMatrix.class)) != null) {
                walkCurve(ce, ex, ro, x, y, aff.getX1(), aff.getY1(), aff.getX2(), aff.getY2(), aff.getX3(), aff.getY3());
                x = aff.getX3();
                y = aff.getY3();
            }
        }
    }

    /**
     * Steps along x by getMinScale toward the end point, interpolating y linearly, or along y when
     * x1 equals x2; the end point is included. Example: x from 0 to 1 with step 0.25 gives samples
     * at 0, 0.25, 0.5, 0.75 and 1.
     */
    private void walkLine(PtCountElement ce, double ex, int ro, double x1, double y1, double x2, double y2) {
        double dx, dy, x = 0.0, y = 0.0;
        int l = 0;
        if (x1 != x2) {
            for (dx = x1; x2 > x1 ? dx <= x2 : dx >= x2; dx += x2 > x1 ? FontMetricsOptions.getInstance().getMinScale() : -FontMetricsOptions.getInstance().getMinScale()) {
                dy = (y2 - y1) * ((dx - x1) / (x2 - x1)) + y1;
                // Samples 0 and 1 are never marked; later ones carry flags that tell whether they
                // rose in x and y over the previous sample.
                if (l > 1)
                    markLinePixel(ce, ex, ro, dx, dy, (dx > x), (dy > y));
                x = dx;
                y = dy;
                l++;
            }
        } else {
            for (dy = y1; y2 > y1 ? dy <= y2 : dy >= y2; dy += y2 > y1 ? FontMetricsOptions.getInstance().getMinScale() : -FontMetricsOptions.getInstance().getMinScale()) {
                // x was set to x1 at every earlier step, so the x flag passed here is always
                // false.
                if (l > 1)
                    markLinePixel(ce, ex, ro, x1, dy, (x1 > x), (dy > y));
                x = x1;
                y = dy;
                l++;
            }
        }
    }

    // Samples the cubic Bezier curve and marks the pixels along it.
    public void walkCurve(PtCountElement ce, double ex, int ro, double xs, double ys, double cx1, double cy1, double cx2, double cy2, double xe, double ye) {
        double dx, dy;
        double lx = 0.0, ly = 0.0;
        // Power-basis coefficients: the point at parameter k is a*k^3 + b*k^2 + c*k + start, which
        // equals (xe, ye) at k = 1.
        double cx = 3.0 * (cx1 - xs);
        double cy = 3.0 * (cy1 - ys);
        double bx = 3.0 * (cx2 - cx1) - cx;
        double by = 3.0 * (cy2 - cy1) - cy;
        double ax = xe - xs - cx - bx;
        double ay = ye - ys - cy - by;
        // The sample count is getMaxScale truncated to int, spaced 1/(t-1) apart so that both ends
        // are hit; t = 5 gives k = 0, 0.25, 0.5, 0.75, 1.
        int t = (int) FontMetricsOptions.getInstance().getMaxScale();
        double u = 1.0 / (t - 1.0);
        for (int tt = 0; tt < t; tt++) {
            double kx = tt * u;
            dx = ax * MathUtils.pow(kx, 3.0) + bx * MathUtils.pow(kx, 2.0) + cx * kx + xs;
            dy = ay * MathUtils.pow(kx, 3.0) + by * MathUtils.pow(kx, 2.0) + cy * kx + ys;
            // As in walkLine, the first two samples are skipped, so the 0,0 starting values of lx
            // and ly never reach a flag.
            if (tt > 1)
                markCurvePixel(ce, ex, ro, dx, dy, (dx > lx), (dy > ly));
            lx = dx;
            ly = dy;
        }
    }

    /**
     * Verbose mode inverts both flags. The point is scaled by ex/ro, and the pixel at its
     * truncated coordinates is set only when the fractional parts fit the window for that
     * direction; e.g. both flags true at (3.4, 7.1) gives 0.4 > 0.2 and 0.1 < 0.5, so pixel (3, 7)
     * is set.
     */
    private void markLinePixel(PtCountElement ce, double ex, int ro, double x, double y, boolean dx, boolean dy) {
        if (FontMetricsOptions.getInstance().isVerbose()) {
            dx = !dx;
            dy = !dy;
        }
        // Fractions use abs, so -2.3 gives 0.3; because (int) truncates toward zero, a negative
        // coordinate lands in the pixel nearer zero.
        x = x * ex / ro;
        y = y * ex / ro;
        double ttx = MathUtils.abs(x - (int) x);
        double tty = MathUtils.abs(y - (int) y);
        if (dy && dx) {
            if (ttx > 0.2 && tty < 0.5)
                ce.setBit((int) x, (int) y);
        } else if (dy && !dx) {
            if (ttx > 0.3 && tty > 0.5)
                ce.setBit((int) x, (int) y);
        } else if (!dy && dx) {
            if (ttx < 0.7 && tty < 0.5)
                ce.setBit((int) x, (int) y);
        } else if (!dy && !dx && ttx < 0.9 && tty > 0.5)
            ce.setBit((int) x, (int) y);
    }

    /**
     * Uses the same mapping as markLinePixel but with the curve's own thresholds.
     */
    private void markCurvePixel(PtCountElement ce, double ex, int ro, double x, double y, boolean dx, boolean dy) {
        if (FontMetricsOptions.getInstance().isVerbose()) {
            dx = !dx;
            dy = !dy;
        }
        x = x * ex / ro;
        y = y * ex / ro;
        double ttx = MathUtils.abs(x - (int) x);
        double tty = MathUtils.abs(y - (int) y);
        if (dy && dx) {
            if (ttx > 0.2 && tty < 0.3)
                ce.setBit((int) x, (int) y);
            else if (ttx > 0.5 && tty < 0.3) ce.setBit((int) x, (int) y + 1);
        } else if (dy && !dx) {
            if (ttx > 0.5 && tty > 0.5)
                ce.setBit((int) x, (int) y);
        } else if (!dy && dx) {
            if (ttx < 0.7 && tty < 0.5)
                ce.setBit((int) x, (int) y);
        } else if (!dy && !dx && ttx < 0.6 && tty > 0.5)
            ce.setBit((int) x, (int) y);
    }

    /**
     * Each element that carries segments has its y snapped first and its x second; a curve does
     * this for all three of its points. Y goes first because resolveCollision compares the new y
     * against other elements' y values. Elements without segments keep their values.
     */
    private void adjustPositions(Code32Symbology points) {
        DoublePoint doublePoint;
        MutablePoint mutablePoint;
        AffineMatrix aff;
        PointD2 pointD2;
        for (CffPathElement o : points) {
            if ((doublePoint = TypeHelper.tryCast(o, DoublePoint.class)) != null) {
                if (doublePoint.getSegments() != null) {
                    doublePoint.setY(snapToRange(doublePoint, doublePoint.getSegments(), doublePoint.getY()));
                    doublePoint.setX(resolveCollision(doublePoint, doublePoint.getSegments(), doublePoint.getX(), doublePoint.getY(), painter.getItems().getElements()));
                }
            } else if ((mutablePoint = TypeHelper.tryCast(o, MutablePoint.class)) != null) {
                if (mutablePoint.getSegments() != null) {
                    mutablePoint.setY(snapToRange(mutablePoint, mutablePoint.getSegments(), mutablePoint.getY()));
                    mutablePoint.setX(resolveCollision(mutablePoint, mutablePoint.getSegments(), mutablePoint.getX(), mutablePoint.getY(), painter.getItems().getElements()));
                }
            } else if ((aff = TypeHelper.tryCast(o, AffineMatrix.class)) != null) {
                if (aff.getSegments() != null) {
                    aff.setY1(snapToRange(aff, aff.getSegments(), aff.getY1()));
                    aff.setX1(resolveCollision(aff, aff.getSegments(), aff.getX1(), aff.getY1(), painter.getItems().getElements()));
                    aff.setY2(snapToRange(aff, aff.getSegments(), aff.getY2()));
                    aff.setX2(resolveCollision(aff, aff.getSegments(), aff.getX2(), aff.getY2(), painter.getItems().getElements()));
                    aff.setY3(snapToRange(aff, aff.getSegments(), aff.getY3()));
                    aff.setX3(resolveCollision(aff, aff.getSegments(), aff.getX3(), aff.getY3(), painter.getItems().getElements()));
                }
            } else if ((pointD2 = TypeHelper.tryCast(o, PointD2.class)) != null) {
                if (pointD2.getSegments() != null) {
                    pointD2.setY(snapToRange(pointD2, pointD2.getSegments(), pointD2.getY()));
                    pointD2.setX(resolveCollision(pointD2, pointD2.getSegments(), pointD2.getX(), pointD2.getY(), painter.getItems().getElements()));
                }
            }
        }
    }

    /**
     * Returns p1 mapped by the first LineSegment2 that contains it. Otherwise, with hinting on, it
     * looks for another DoublePoint, MutablePoint or PointD2 at about the same y (within getScale)
     * whose gap to the segment is about as large but lies on the opposite side. It then shifts
     * that element's x and p1 by the segment's shift, changing the other element as a side effect.
     * With no match, p1 comes back unchanged.
     */
    private double resolveCollision(CffPathElement element, PathSegments segments, double p1, double p2, Code32Symbology elements) {
        LineSegment2 lsi;
        DoublePoint doublePoint;
        MutablePoint mutablePoint;
        PointD2 pointD2;
        for (SegmentItem it : segments) {
            if ((lsi = TypeHelper.tryCast(it, LineSegment2.class)) != null) {
                if (lsi.contains(p1))
                    return lsi.map(p1);
                else if (FontMetricsOptions.getInstance().isHinting()) {
                    double d = 0.0;
                    boolean r = false;
                    double r1 = 0.0;
                    boolean r2 = false;
                    // One-element arrays act as out-parameters that measureGap fills.
                    double[] rr = new double[]{d};
                    boolean[] re = new boolean[]{r};
                    measureGap(lsi, p1, rr, re);
                    d = rr[0];
                    r = re[0];
                    for (CffPathElement e : elements)
                        if (e != element) {
                            if ((doublePoint = TypeHelper.tryCast(e, DoublePoint.class)) != null) {
                                if (DoubleComparer.areClose(p2, doublePoint.getY(), FontMetricsOptions.getInstance().getScale())) {
                                    rr = new double[]{r1};
                                    re = new boolean[]{r2};
                                    measureGap(lsi, doublePoint.getX(), rr, re);
                                    r1 = rr[0];
                                    r2 = re[0];
                                    // Example: a segment at start 10 with length 5; p1 = 8 gives
                                    // gap 2 before the segment, and another x = 17 gives gap 2
                                    // after it, so both move by the shift.
                                    if (r != r2 && DoubleComparer.areClose(MathUtils.abs(d), MathUtils.abs(r1), FontMetricsOptions.getInstance().getScale())) {
                                        doublePoint.setX(doublePoint.getX() + lsi.getShift());
                                        return p1 + lsi.getShift();
                                    }
                                }
                            } else if ((mutablePoint = TypeHelper.tryCast(e, MutablePoint.class)) != null) {
                                if (DoubleComparer.areClose(p2, mutablePoint.getY(), FontMetricsOptions.getInstance().getScale())) {
                                    rr = new double[]{r1};
                                    re = new boolean[]{r2};
                                    measureGap(lsi, mutablePoint.getX(), rr, re);
                                    r1 = rr[0];
                                    r2 = re[0];
                                    if (r != r2 && DoubleComparer.areClose(MathUtils.abs(d), MathUtils.abs(r1), FontMetricsOptions.getInstance().getScale())) {
                                        mutablePoint.setX(mutablePoint.getX() + lsi.getShift());
                                        return p1 + lsi.getShift();
                                    }
                                }
                            } else if ((pointD2 = TypeHelper.tryCast(e, PointD2.class)) != null) {
                                if (DoubleComparer.areClose(p2, pointD2.getY(), FontMetricsOptions.getInstance().getScale())) {
                                    rr = new double[]{r1};
                                    re = new boolean[]{r2};
                                    measureGap(lsi, pointD2.getX(), rr, re);
                                    r1 = rr[0];
                                    r2 = re[0];
                                    if (r != r2 && DoubleComparer.areClose(MathUtils.abs(d), MathUtils.abs(r1), FontMetricsOptions.getInstance().getScale())) {
                                        pointD2.setX(pointD2.getX() + lsi.getShift());
                                        return p1 + lsi.getShift();
                                    }
                                }
                            }
                        }
                }
            }
        }
        return p1;
    }

    // Stores the distance of value from the segment in gap[0]; before[0] is true when value lies before its start.
    private void measureGap(LineSegment2 segment, double value, double[] gap, boolean[] before) {
        before[0] = false;
        if (value < segment.getStart()) {
            before[0] = true;
            gap[0] = segment.getStart() - value;
        } else gap[0] = value - (segment.getStart() + segment.getLength());
    }

    /**
     * Returns the map of the first AxisSnapRange that contains the value; with no match, the value
     * is returned unchanged.
     */
    private double snapToRange(CffPathElement element, PathSegments segments, double value) {
        AxisSnapRange asi;
        for (SegmentItem it : segments) {
            if ((asi = TypeHelper.tryCast(it, AxisSnapRange.class)) != null)
                if (asi.contains(value))
                    return asi.map(value);
        }
        return value;
    }

    /**
     * Applies one snapping rule to both AxisSnapRange and LineSegment2 items: it converts the
     * start and the end (start + width) to device units, snaps the edge nearer a whole pixel, and
     * stores the snapped start and its shift.
     */
    private void snapSegments(PathSegments segments, PtCountElement countElement) {
        int ro = painter.getRenderOrder();
        double ex = countElement.getExtent();
        // xk is one device pixel expressed in font units.
        double xk = ro / ex;
        AxisSnapRange asi;
        LineSegment2 lsi;
        for (SegmentItem it : segments) {
            if ((asi = TypeHelper.tryCast(it, AxisSnapRange.class)) != null) {
                double x = asi.getStart() * ex / ro, xs = MathUtils.round(x);
                double y = (asi.getStart() + asi.getWidth()) * ex / ro, ys = MathUtils.round(y);
                double eps = FontMetricsOptions.getInstance().getEpsilon();
                boolean x2L;
                // Example: ro/ex = 100, start 1030, width 250 gives x = 10.3 and y = 12.8. The end
                // is nearer, so the snapped start is 1300 - 250 - eps = 1050 - eps and the shift
                // is 20 - eps. x2L records that the start edge was the one snapped.
                if (MathUtils.abs(x - xs) < MathUtils.abs(y - ys)) {
                    x2L = true;
                    if (asi.getWidth() < 0.0) eps = -eps;
                    asi.setSnappedStart(ro * xs / ex + eps);
                    asi.setShift(asi.getSnappedStart() - asi.getStart());
                } else {
                    x2L = false;
                    if (asi.getWidth() > 0.0) eps = -eps;
                    asi.setSnappedStart(ro * ys / ex - asi.getWidth() + eps);
                    asi.setShift(asi.getSnappedStart() - asi.getStart());
                }
                // With kerning on, a length over one pixel whose remainder is under half a pixel
                // gets its width cut to whole pixels minus getScale. When the end was snapped, the
                // start also moves by the length-width difference; e.g. xk 100 and length 230
                // gives p = 2 and width 200 - scale.
                if (FontMetricsOptions.getInstance().isKerning())
                    if (MathUtils.abs(asi.getLength()) > xk) {
                        int p = (int) (asi.getLength() / xk);
                        if (p > 0) {
                            if (asi.getLength() - p * xk < xk / 2.0) {
                                asi.setWidth(p * xk - FontMetricsOptions.getInstance().getScale());
                                if (asi.getLength() < 0.0)
                                    asi.setWidth(-asi.getWidth());
                                if (!x2L)
                                    if (asi.getLength() > 0.0) {
                                        asi.setSnappedStart(asi.getSnappedStart() + MathUtils.abs(asi.getLength() - asi.getWidth()));
                                    } else
                                        asi.setSnappedStart(asi.getSnappedStart() + MathUtils.abs(asi.getLength() - asi.getWidth()) * (-1));
                            }
                        }
                    }
            } else if ((lsi = TypeHelper.tryCast(it, LineSegment2.class)) != null) {
                double x = lsi.getStart() * ex / ro, xs = MathUtils.round(x);
                double y = (lsi.getStart() + lsi.getWidth()) * ex / ro, ys = MathUtils.round(y);
                double eps = FontMetricsOptions.getInstance().getEpsilon();
                boolean x2L;
                if (MathUtils.abs(x - xs) < MathUtils.abs(y - ys)) {
                    x2L = true;
                    if (lsi.getWidth() < 0.0) eps = -eps;
                    lsi.setSnappedStart(ro * xs / ex + eps);
                    lsi.setShift(lsi.getSnappedStart() - lsi.getStart());
                } else {
                    x2L = false;
                    if (lsi.getWidth() > 0.0) eps = -eps;
                    lsi.setSnappedStart(ro * ys / ex - lsi.getWidth() + eps);
                    lsi.setShift(lsi.getSnappedStart() - lsi.getStart());
                }
                if (FontMetricsOptions.getInstance().isKerning())
                    if (MathUtils.abs(lsi.getLength()) > xk) {
                        int p = (int) (lsi.getLength() / xk);
                        if (p > 0) {
                            if (lsi.getLength() - p * xk < xk / 2.0) {
                                lsi.setWidth(p * xk - FontMetricsOptions.getInstance().getScale());
                                if (lsi.getLength() < 0.0)
                                    lsi.setWidth(-lsi.getWidth());
                                if (!x2L)
                                    if (lsi.getLength() > 0.0) {
                                        lsi.setSnappedStart(lsi.getSnappedStart() + MathUtils.abs(lsi.getLength() - lsi.getWidth()));
                                    } else
                                        lsi.setSnappedStart(lsi.getSnappedStart() + MathUtils.abs(lsi.getLength() - lsi.getWidth()) * (-1));
                            }
                        }
                    }
            }
        }
    }
}
