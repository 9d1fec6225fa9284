/*
 * Holds the operator entries of one subpath and derives from them whether it is closed and its
 * bounding box in page space. addSegment and updateClosed, called through the owning PathDrawing,
 * keep the closed flag current, and a rectangle operator replaces every segment before it.
 * getBounds lazily maps segment endpoints through the owner's page transform, so the owner must
 * still hold its page on the first call. The overlap and alignment tests and computeFitRect all
 * work on that cached box, and computeFitRect maps a grown box back through the inverse transform.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphs2;

import com.belvovio.signature.internal.c.a.pd.Point;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.text6.OperatorStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.operators.ClosePath;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo1;
import com.belvovio.signature.internal.c.a.pd.operators.CurveTo2;
import com.belvovio.signature.internal.c.a.pd.operators.LineTo;
import com.belvovio.signature.internal.c.a.pd.operators.MoveTo;
import com.belvovio.signature.internal.c.a.pd.operators.Re;

public class Subpath {
    private GenericList<OperatorStream.Entry> segments;
    private boolean closed = false;
    private Rectangle bounds = null;
    /**
     * Needed for page access during bounds computation and for the shared clips list in
     * getSegmentsWithOwner.
     */
    private PathDrawing owner = null;
    /**
     * Maps the command names of LineTo and the three curve operators to the switch cases 0 to 3 in
     * computeBounds.
     */
    private static final ElementTagIndex commandIndex = new ElementTagIndex("l", "v", "y", "c");

    public Subpath(PathDrawing owner, OperatorStream.Entry segment) {
        this.owner = owner;
        this.segments = new GenericList();
        // Goes through addSegment so a first Re operator sets closed at once.
        this.addSegment(segment);
    }

    final void addSegment(OperatorStream.Entry segment) {
        // A rectangle operator is a whole closed shape, so it discards earlier segments and
        // becomes the only one before it is added.
        if (TypeConverter.isInstanceOf(segment.getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class)) {
            this.closed = true;

            // Reset the segment list.
            if (this.segments.size() > 0)
                this.segments.clear();
        }

        this.segments.addItem(segment);

        // Only a ClosePath recomputes closedness here; other segments keep the previous flag until
        // updateClosed runs.
        if (TypeConverter.isInstanceOf(segment.getOperator(), com.belvovio.signature.internal.c.a.pd.operators.ClosePath.class))
            this.closed = checkClosedPath();

    }

    final void updateClosed() {
        this.closed = checkClosedPath();
    }

    public final Rectangle getBounds() {
        if (this.bounds == null)
            this.computeBounds();
        return bounds;
    }

    /**
     * Walks the segments in order, keeping the running transformed point in x and y; the
     * one-element arrays receive transformPoint's outputs, and their initial values are
     * overwritten.
     */
    private void computeBounds() {
        if (segments.size() == 0) {
            bounds = com.belvovio.signature.internal.c.a.pd.Rectangle.getEmpty();
        }
        double x = 0;
        double y = 0;

        // A path starting with MoveTo collects transformed endpoints only; curve control points
        // are not added to the box.
        if (TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), MoveTo.class)) {
            MoveTo moveTo = (MoveTo) TypeConverter.castTo(segments.get_Item(0).getOperator(), MoveTo.class);
            double[] tempVar = new double[1];
            tempVar[0] = x;
            double[] tempVar2 = new double[1];
            tempVar2[0] = y;
            owner.getPage().getTransform().transformPoint(moveTo.getX(), moveTo.getY(), tempVar, tempVar2);
            x = tempVar[0];
            y = tempVar2[0];

            bounds = new Rectangle(x, y, x, y);
            for (OperatorStream.Entry segment : segments) {
                // Any command not in commandIndex, such as the MoveTo itself or ClosePath, matches
                // no case and adds nothing.
                switch (commandIndex.indexOf(segment.getOperator().getCommandName())) {
                    case 0:
                        LineTo lineTo = (LineTo) TypeConverter.castTo(segment.getOperator(), LineTo.class);
                        double[] tempVar3 = new double[1];
                        tempVar3[0] = x;
                        double[] tempVar4 = new double[1];
                        tempVar4[0] = y;
                        owner.getPage().getTransform().transformPoint(lineTo.getX(), lineTo.getY(), tempVar3, tempVar4);
                        x = tempVar3[0];
                        y = tempVar4[0];

                        bounds = bounds.join(new Rectangle(x, y, x, y));
                        break;
                    case 1:
                        CurveTo1 curveTo1 = (CurveTo1) TypeConverter.castTo(segment.getOperator(), CurveTo1.class);
                        double[] tempVar5 = new double[1];
                        tempVar5[0] = x;
                        double[] tempVar6 = new double[1];
                        tempVar6[0] = y;
                        // For this curve form the second stored point is the endpoint.
                        owner.getPage().getTransform().transformPoint(curveTo1.getPoints()[1].getX(), curveTo1.getPoints()[1].getY(), tempVar5, tempVar6);
                        x = tempVar5[0];
                        y = tempVar6[0];

                        bounds = bounds.join(new Rectangle(x, y, x, y));
                        break;
                    case 2:
                        CurveTo2 curveTo2 = (CurveTo2) TypeConverter.castTo(segment.getOperator(), CurveTo2.class);
                        double[] tempVar7 = new double[1];
                        tempVar7[0] = x;
                        double[] tempVar8 = new double[1];
                        tempVar8[0] = y;
                        owner.getPage().getTransform().transformPoint(curveTo2.getPoints()[1].getX(), curveTo2.getPoints()[1].getY(), tempVar7, tempVar8);
                        x = tempVar7[0];
                        y = tempVar8[0];

                        bounds = bounds.join(new Rectangle(x, y, x, y));
                        break;
                    case 3:
                        CurveTo curveTo = (CurveTo) TypeConverter.castTo(segment.getOperator(), CurveTo.class);
                        double[] tempVar9 = new double[1];
                        tempVar9[0] = x;
                        double[] tempVar10 = new double[1];
                        tempVar10[0] = y;
                        // A full curve carries three points and the third is its endpoint.
                        owner.getPage().getTransform().transformPoint(curveTo.getPoints()[2].getX(), curveTo.getPoints()[2].getY(), tempVar9, tempVar10);
                        x = tempVar9[0];
                        y = tempVar10[0];

                        bounds = bounds.join(new Rectangle(x, y, x, y));
                        break;
                }
            }

            // When the page's alpha exceeds 0.0001, the box grows vertically by half of the
            // transformed vector's y; with an identity transform and alpha 2, LLY drops by 1 and
            // URY rises by 1.
            if (owner.getPage().getAlpha() > 0.0001) {
                double tempVar11[] = new double[1];
                tempVar11[0] = x;
                double tempVar12[] = new double[1];
                tempVar12[0] = y;
                owner.getPage().getTransform().transformVector(0, owner.getPage().getAlpha(), tempVar11, tempVar12);
                double dx = tempVar11[0];
                double dy = tempVar12[0];

                bounds.setLLY(bounds.getLLY() - MathHelper.abs(dy) / 2);
                bounds.setURY(bounds.getURY() + MathHelper.abs(dy) / 2);
            }
        } else if (TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class)) {
            // The box corners are the transformed (x, y) and (x + width, y + height) of the
            // rectangle operands.
            com.belvovio.signature.internal.c.a.pd.operators.Re rectangle = (com.belvovio.signature.internal.c.a.pd.operators.Re) TypeConverter.castTo(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class);
            double[] tempVar13 = new double[1];
            tempVar13[0] = x;
            double[] tempVar14 = new double[1];
            tempVar14[0] = y;
            owner.getPage().getTransform().transformPoint(rectangle.getX(), rectangle.getY(), tempVar13, tempVar14);
            x = tempVar13[0];
            y = tempVar14[0];

            Point ll = new Point(x, y);
            double[] tempVar15 = new double[1];
            tempVar15[0] = x;
            double[] tempVar16 = new double[1];
            tempVar16[0] = y;
            owner.getPage().getTransform().transformPoint(rectangle.getX() + rectangle.getWidth(), rectangle.getY() + rectangle.getHeight(), tempVar15, tempVar16);
            x = tempVar15[0];
            y = tempVar16[0];

            Point ur = new Point(x, y);
            bounds = new Rectangle(ll.getX(), ll.getY(), ur.getX(), ur.getY());
        } else bounds = com.belvovio.signature.internal.c.a.pd.Rectangle.getEmpty();

    }

    public final PathDrawing getOwner() {
        return owner;
    }

    final void setOwner(PathDrawing value) {
        owner = value;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    // Returns the segments, plus the owner's clip and paint operators when the
    // owner has a single subpath
    public final GenericList<OperatorStream.Entry> getSegmentsWithOwner() {
        // A new list each call, so callers may change it without touching the stored segments.
        GenericList<OperatorStream.Entry> list = new GenericList();
        list.addRange(segments);
        if (this.getOwner().getSubpaths().size() == 1)
            list.addRange(this.getOwner().getClips());

        return list;
    }

    /**
     * Tested in order: a lone Re is closed; an odd count must end in ClosePath; four or five
     * segments must trace a rectangle; otherwise a MoveTo followed by LineTo counts as closed. For
     * example m l l gives false, m l gives true, and m l l l h checks its first four points.
     */
    private boolean checkClosedPath() {
        if (segments.size() == 1 && TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class))
            return true;
        if (segments.size() % 2 == 1 && !TypeConverter.isInstanceOf(segments.get_Item(segments.size() - 1).getOperator(), ClosePath.class))
            return false;

        if (this.segments.size() == 4 || this.segments.size() == 5) {
            return isBezierCurve(0);
        }

        if (this.segments.size() >= 2 && TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), MoveTo.class) && TypeConverter.isInstanceOf(segments.get_Item(1).getOperator(), LineTo.class))
            return true;
        return false;
    }

    // Checks whether a move-to followed by three line-tos traces an axis-aligned rectangle
    private boolean isBezierCurve(int startIndex) {
        // Expects at least four segments from startIndex; checkClosedPath calls it only with four
        // or five.
        Point[] points = new Point[4];

        if (!TypeConverter.isInstanceOf(segments.get_Item(startIndex).getOperator(), MoveTo.class))
            return false;
        MoveTo moveTo = (MoveTo) TypeConverter.castTo(segments.get_Item(startIndex).getOperator(), MoveTo.class);
        points[0] = new Point(moveTo.getX(), moveTo.getY());

        for (int i = 1; i <= 3; i++) {
            if (!TypeConverter.isInstanceOf(segments.get_Item(startIndex + i).getOperator(), LineTo.class))
                return false;
            LineTo lineTo = (LineTo) TypeConverter.castTo(segments.get_Item(startIndex + i).getOperator(), LineTo.class);
            points[i] = new Point(lineTo.getX(), lineTo.getY());
        }

        // With tolerance 0.0001, (0,0),(10,0),(10,5),(0,5) passes the first branch: x0 equals x3,
        // x1 equals x2, y0 equals y1, y2 equals y3, and y0 differs from y3.
        if (CharClassifier.nearlyEqual(points[0].getX(), points[3].getX(), 0.0001)) {
            if (CharClassifier.nearlyEqual(points[1].getX(), points[2].getX(), 0.0001) && CharClassifier.nearlyEqual(points[0].getY(), points[1].getY(), 0.0001) && CharClassifier.nearlyEqual(points[2].getY(), points[3].getY(), 0.0001) && !CharClassifier.nearlyEqual(points[0].getY(), points[3].getY(), 0.0001))
                return true;
        } else if (CharClassifier.nearlyEqual(points[0].getY(), points[3].getY(), 0.0001) && CharClassifier.nearlyEqual(points[1].getY(), points[2].getY(), 0.0001) && CharClassifier.nearlyEqual(points[0].getX(), points[1].getX(), 0.0001) && CharClassifier.nearlyEqual(points[2].getX(), points[3].getX(), 0.0001))
            return true;
        return false;
    }

    // Returns {x, y, width, height} of the union of the "re" rectangle and the given
    // rectangle, mapped back through the page transform; null when nothing changes
    public final double[] computeFitRect(Rectangle rectangle) {
        // Works only for clip-only paths whose box is not empty; a MoveTo-based subpath gets no
        // fit rectangle.
        if (getOwner().getPaintFlags() != PathDrawing.PaintMode.CLIPPING) return null;
        if (getBounds().isEmpty()) return null;

        double tX = 0;
        double tY = 0;


        if (TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), MoveTo.class)) {
            return null;
        }

        if (TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class))
        {
            com.belvovio.signature.internal.c.a.pd.operators.Re rectangle2 = (com.belvovio.signature.internal.c.a.pd.operators.Re) TypeConverter.castTo(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class);
            double[] tempVar17 = new double[1];
            tempVar17[0] = tX;
            double[] tempVar18 = new double[1];
            tempVar18[0] = tY;
            owner.getPage().getTransform().transformPoint(rectangle2.getX(), rectangle2.getY(), tempVar17, tempVar18);
            tX = tempVar17[0];
            tY = tempVar18[0];

            Point ll = new Point(tX, tY);
            double[] tempVar19 = new double[1];
            tempVar19[0] = tX;
            double[] tempVar20 = new double[1];
            tempVar20[0] = tY;
            owner.getPage().getTransform().transformPoint(rectangle2.getX() + rectangle2.getWidth(), rectangle2.getY() + rectangle2.getHeight(), tempVar19, tempVar20);
            tX = tempVar19[0];
            tY = tempVar20[0];

            Point ur = new Point(tX, tY);

            // With an identity transform, re at (0,0,10,10) and a rectangle (5,5)-(20,12), this
            // box does not include the rectangle, so the union (0,0)-(20,12) is mapped back and
            // {0, 0, 20, 12} is returned.
            Rectangle originalRect = new Rectangle(ll.getX(), ll.getY(), ur.getX(), ur.getY());

            // When the rectangle already lies inside the current box with zero margin, nothing
            // needs to grow and null is returned.
            if (originalRect.isInclude(rectangle, 0)) return null;
            Rectangle newRect = originalRect.join(rectangle);
            Rectangle newRectNorm = newRect;

            double[] tempVar21 = new double[1];
            tempVar21[0] = tX;
            double[] tempVar22 = new double[1];
            tempVar22[0] = tY;
            // Inverse-maps the union's corners so the result is in the operator's own coordinate
            // space, ready to serve as new Re operands.
            owner.getPage().getTransform().inverseTransformPoint(newRectNorm.getLLX(), newRectNorm.getLLY(), tempVar21, tempVar22);
            tX = tempVar21[0];
            tY = tempVar22[0];

            ll = new Point(tX, tY);
            double[] tempVar23 = new double[1];
            tempVar23[0] = tX;
            double[] tempVar24 = new double[1];
            tempVar24[0] = tY;
            owner.getPage().getTransform().inverseTransformPoint(newRectNorm.getURX(), newRectNorm.getURY(), tempVar23, tempVar24);
            tX = tempVar23[0];
            tY = tempVar24[0];

            ur = new Point(tX, tY);

            double newWidth = ur.getX() - ll.getX();
            double newHeight = ur.getY() - ll.getY();

            return new double[]{ll.getX(), ll.getY(), newWidth, newHeight};
        }
        return null;
    }

    /**
     * Non-Re first segments are left unchanged, and the cached bounds are kept after a swap.
     */
    public final void replaceFirstSegment(OperatorStream.Entry segment) {
        if (TypeConverter.isInstanceOf(segments.get_Item(0).getOperator(), com.belvovio.signature.internal.c.a.pd.operators.Re.class))
            segments.set_Item(0, segment);
    }

    /**
     * Requires an intersecting box whose overlap is at least half the narrower width and at least
     * 70% of the smaller of cellHeight and this box's height; with widths 100 and 40 and heights
     * 12 and 10, the overlap needs width 20 and height 7.
     */
    public final boolean overlaps(Rectangle rectangle, double cellHeight) {
        final double sAxisTolerance = 0.7; //0.7 = 70%

        if (!rectangle.isIntersect(getBounds())) return false;
        Rectangle overlapRectangle = rectangle.intersect(getBounds());


        //secondaryAxis

        double minWidth = MathHelper.min(rectangle.getWidth(), getBounds().getWidth()) / 2;
        if (overlapRectangle.getWidth() < minWidth) return false;


        double cellBorderBottomY2Abs = MathHelper.min(cellHeight, getBounds().getHeight());
        if (overlapRectangle.getHeight() < sAxisTolerance * cellBorderBottomY2Abs) return false;

        return true;
    }

    /**
     * Accepts a flat box, over 0.0001 and at most a fifth of rectangleHeight tall, whose middle
     * lies in the bottom third; with rectangleHeight 30 that means height up to 6 and middle
     * between LLY and LLY + 10.
     */
    public final boolean isVerticallyAligned(Rectangle rectangle, double rectangleHeight) {
        final double fAxisTolerance = 0.2; //0.2 = 20% Tolerance of the vertical axis
        if (getBounds().getHeight() < 0.0001 ||
                getBounds().getHeight() > rectangleHeight * fAxisTolerance) return false;
        double axis = (getBounds().getLLY() + getBounds().getURY()) / 2;
        if (axis < rectangle.getLLY() || axis > rectangle.getLLY() + rectangleHeight / 3) return false;

        return true;
    }

    /**
     * Accepts a box at most half the rectangle's height and at least 80% of its width, whose
     * middle lies in the rectangle's middle third; for LLY 100 and height 30 the middle must fall
     * between 110 and 120.
     */
    public final boolean isHorizontallyAligned(Rectangle rectangle) {
        final double fAxisTolerance = 0.5; //0.5 = 50% Tolerance of the vertical axis
        final double sAxisTolerance = 0.8; //0.8 = 80% Tolerance of the horizontal axis

        if (getBounds().getHeight() < 0.0001 ||
                getBounds().getHeight() > rectangle.getHeight() * fAxisTolerance) return false;

        // Secondary Axis
        if (getBounds().getWidth() < sAxisTolerance * rectangle.getWidth()) return false;

        double fAxisTopValue = getBounds().getLLY() + getBounds().getHeight() / 2;
        double FAxisLowMin = rectangle.getLLY() + rectangle.getHeight() / 3;
        double FAxisLowMax = rectangle.getLLY() + rectangle.getHeight() * 2 / 3;

        if (fAxisTopValue < FAxisLowMin || fAxisTopValue > FAxisLowMax) return false;

        return true;
    }

    public final boolean isZeroOffset() {
        // True when the page's first scratch value is set and (nearly) zero
        boolean tjExists = owner.getPage().getScratch()[0] != null;
        // The null check comes before doubleValue, so an unset value yields false instead of
        // failing.
        boolean equalsToZero = owner.getPage().getScratch()[0] != null && Math.abs(owner.getPage().getScratch()[0].doubleValue()) < 0.000001;
        return tjExists && equalsToZero;
    }
}
