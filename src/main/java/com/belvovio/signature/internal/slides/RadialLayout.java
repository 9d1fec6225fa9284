/*
 * Places a parent node's children around a circle or arc. AngleSampler turns the start and span
 * options into one angle per child, and takes a starting radius from the bounding box of the arc
 * on a unit circle. layout then builds each child's box from its angle and that radius, and nudges
 * the radius in 2% steps against the overlap tests in hasIntersections. It then moves all boxes so
 * their union's top-left sits at the origin and writes sizes, rotation and offsets back to the
 * children. The angle step is kept in lastAngle and reused by adjustCustomOffset; when the union
 * does not fit the available size, spacing constraints are scaled and layout returns false.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.internal.collections.ListConverter;
import com.belvovio.signature.internal.util2.Factory;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ArrayHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class RadialLayout extends SmartArtLayoutAlgorithm {
    /**
     * Works in degrees, where 0 maps to the direction (1, 0), and produces both the per-child
     * angles and the fit scale used as the first radius.
     */
    private static class AngleSampler {
        private double startAngle;
        private double sweep;
        private double scale;

        public final double getScale() {
            return scale;
        }

        public AngleSampler(double availableWidth, double availableHeight, double startAngle, double sweep, boolean clockwise) {
            // Example: a start option of 0 becomes -90, wrapped to 270, which polarToVector maps
            // to (0, -1).
            this.startAngle = startAngle - 90;
            if (this.startAngle < 0) {
                this.startAngle += 360.0;
            }

            this.sweep = sweep;
            // A full 360 sweep yields a single angle from sweepAngles, so buildPath returns the
            // zero rectangle.
            RectangleD pathBounds = buildPath(sweepAngles(this.startAngle, this.sweep), clockwise).copy();

            // The scale stretches the unit-arc bounds to the available size, and a zero extent
            // divides by 1 instead. Example: a full sweep in 400 x 300 gives min(400, 300) = 300.
            scale = MathUtil.min(availableWidth / (pathBounds.getWidth() != 0.0 ? pathBounds.getWidth() : 1f),
                    availableHeight / (pathBounds.getHeight() != 0.0 ? pathBounds.getHeight() : 1f));
        }

        /**
         * Returns count angles and writes the spacing between them to step[0]. With clockwise true
         * the first entry is NaN, which polarToVector maps to the zero vector, so that child is
         * not placed on the arc.
         */
        public final double[] sampleAngles(int count, boolean clockwise, double[] step) {
            double from = startAngle, to;
            if (sweep > 0) {
                to = from + sweep;
            } else {
                // A negative sweep is treated as the same arc walked forward from its other end,
                // then reversed below. Example: start 270 with sweep -90 samples 180 to 270.
                from = normalizeAngle(from + sweep, false);
                to = from - sweep;
            }

            // With a center entry, one child is left off the arc; count 1 with a center leaves no
            // samples and a step of 0.
            int countToSample = clockwise ? count - 1 : count;
            List<Double> angles = new List<Double>();

            if (clockwise) {
                angles.addItem(Double.NaN);
            }

            if (countToSample > 0) {
                // An open arc includes both ends, so n samples make n-1 gaps: 180 over 3 gives
                // start, start+90, start+180. A full turn or a single sample divides by n so the
                // last angle does not repeat the first: 360 over 4 gives steps of 90.
                step[0] = (MathUtil.abs(sweep) != 360.0) && countToSample != 1
                        ? (to - from) / (countToSample - 1)
                        : (to - from) / countToSample;

                for (int i = 0; i < countToSample; i++) {
                    angles.addItem(normalizeAngle(from, false));
                    from += step[0];
                }

                // Reverses the samples so a negative sweep runs backwards from the start. The NaN
                // center entry stays first, and for -360 the first sample, which equals the start,
                // also stays in place.
                if (sweep < 0) {
                    double[] flipped = new double[angles.size()];
                    int i = 0;

                    if (clockwise) {
                        flipped[i] = angles.get_Item(0);
                        i++;
                    }

                    if (sweep == -360.0) {
                        flipped[i] = angles.get_Item(i);
                        i++;
                    }

                    for (int j = flipped.length - 1, k = i; k < flipped.length; k++, j--) {
                        flipped[k] = angles.get_Item(j);
                    }

                    return flipped;
                }
            } else {
                step[0] = 0.0;
            }

            return ListConverter.toDoubleArray(angles);
        }

        /**
         * Returns the union of the rectangles spanned by each consecutive pair of unit-circle
         * points at the given angles. Without a center entry, the first pair replaces the starting
         * zero rectangle; with one, every pair is unioned into that zero rectangle. Fewer than two
         * angles return the zero rectangle.
         */
        private static RectangleD buildPath(double[] angles, boolean clockwise) {
            RectangleD bounds = new RectangleD(0.0, 0.0, 0.0, 0.0);
            Vector2D previous = new Vector2D(MathUtil.cos(toRadians(angles[0])),
                    MathUtil.sin(toRadians(angles[0])));
            Vector2D current = new Vector2D();
            for (int i = 1; i < angles.length; i++) {
                current = new Vector2D(MathUtil.cos(toRadians(angles[i])),
                        MathUtil.sin(toRadians(angles[i])));
                if (i == 1 && !clockwise) {
                    bounds = new RectangleD(previous.getDx(), previous.getDy(), current.getDx(), current.getDy());
                } else {
                    RectangleD.unionOf(bounds, new RectangleD(previous.getDx(), previous.getDy(), current.getDx(), current.getDy())).copyTo(bounds);
                }

                current.copyTo(previous);
            }

            return bounds;
        }

        /**
         * Lists the start angle, every multiple of 90 the arc crosses and the end angle, because an
         * arc's extreme x and y values lie on those angles. A full turn returns the start alone.
         */
        private static double[] sweepAngles(double from, double sweep) {
            if (sweep == 360.0) {
                return new double[]{from};
            }

            List<Double> angles = new List<Double>();
            double to;
            if (sweep > 0.0) {
                to = from + sweep;
            } else {
                // Negative sweeps become the forward arc from start+sweep, as in sampleAngles.
                from = normalizeAngle(from + sweep, false);
                to = from - sweep;
            }

            angles.addItem(from);
            while (from < to) {
                // Steps in 90s, adding the next multiple of 90 if it lies before the end; the +360
                // term lifts values past a wrap so they compare with the unwrapped end. Example:
                // from 300, sweep 120 (end 420) adds 360, then skips 90+360 = 450, giving 300,
                // 360, 60.
                double nextTarget = quadrantCeil(normalizeAngle(from, false));
                if (nextTarget + (from > 360 ? 360 : 0) < normalizeAngle(to, true) && !angles.containsItem(nextTarget)) {
                    angles.addItem(nextTarget);
                }

                from += 90.0;
            }

            // The end is added wrapped into 0-360 unless already listed.
            double toNormalized = normalizeAngle(to, false);
            if (!angles.containsItem(toNormalized)) {
                angles.addItem(normalizeAngle(toNormalized, false));
            }

            return ListConverter.toDoubleArray(angles);
        }

        /**
         * Rounds an angle in 0-360 up to the next multiple of 90; exact multiples and 0 stay, and
         * anything above 270 gives 360.
         */
        private static double quadrantCeil(double angle) {
            if (angle == 0)
                return angle;
            if (angle > 0 && angle <= 90)
                return 90;
            if (angle > 90 && angle <= 180)
                return 180;
            if (angle > 180 && angle <= 270)
                return 270;
            return 360;
        }
    }

    static {
        // Registers factories for RectangleD and PointD2, the two types whose arrays this class
        // creates through ArrayHelper.createInstance with TypeHelper.typeOf.
        TypeHelper.registerFactory(RectangleD.class, new Factory() {
            public RectangleD newInstance() {
                return new RectangleD();
            }

            @Override
            public Object create() {
                return newInstance();
            }
        });

        TypeHelper.registerFactory(PointD2.class, new Factory() {
            public PointD2 newInstance() {
                return new PointD2();
            }

            @Override
            public Object create() {
                return newInstance();
            }
        });

    }

    @Override
    public boolean allowsChildren() {
        return true;
    }

    @Override
    public void applyScale(LayoutNode node, double factor) {
        // Scales only constraints 29 and 30, which layout reads as child spacing and center-shape
        // spacing.
        node.scaleConstraints(factor, 29, 30);
    }

    /**
     * Holds the angle step from the last sampleAngles call, not a child's angle;
     * adjustCustomOffset turns offset fractions into degrees with it.
     */
    private double lastAngle;

    public final double getLastAngle() {
        return lastAngle;
    }

    private LayoutOptions getOptions() {
        return (LayoutOptions) getParameters();
    }

    @Override
    public boolean layout(LayoutNode parent) {
        LayoutOptions options = getOptions();
        List<LayoutNode> nodes = parent.getChildren();
        int count = nodes.size();
        if (count == 0) {
            return true;
        }

        // A span of 0 means a full circle, and a negative start such as -45 becomes 315.
        double sweep = options.getSpanAngle() == 0.0 ? 360.0 : options.getSpanAngle();
        double startAngle = options.getStartAngle() < 0.0
                ? 360.0 + options.getStartAngle()
                : options.getStartAngle();
        // Constraints 61 and 15 are read as available width and height; each child's scaled size
        // is later written to the same ids.
        double availableWidth = parent.getConstraint(61);
        double availableHeight = parent.getConstraint(15);
        // hasCenterShape is passed as the sampler's clockwise flag, which makes the first angle
        // the NaN center entry.
        AngleSampler angleSampler = new AngleSampler(availableWidth, availableHeight, startAngle, sweep, options.hasCenterShape());
        double radius = angleSampler.getScale();
        double padding = parent.getConstraint(29);
        // One-element out parameter; sampleAngles overwrites its initial value with the angle
        // step.
        double[] angleStepByRef = {lastAngle};
        double[] angles = angleSampler.sampleAngles(count, options.hasCenterShape(), angleStepByRef);
        lastAngle = angleStepByRef[0];
        double[] paddings = new double[count];
        RectangleD[] bounds = (RectangleD[]) ArrayHelper.unboxing(
                ArrayHelper.createInstance(TypeHelper.typeOf(RectangleD.class), count));

        boolean containsOnlyTextBox = true;

        for (int i = 0; i < count; i++) {
            LayoutNode child = (LayoutNode) nodes.get_Item(i);

            // Stays true only while every child's shape has type 35, and selects the rounded
            // overlap tests.
            containsOnlyTextBox &= child.getLayoutShape().getShape() != null
                    && child.getLayoutShape().getShape().getShapeType() == 35;

            // A child's own constraint 29 overrides the parent's spacing.
            paddings[i] = child.hasConstraint(29) ? child.getConstraint(29) : padding;
            DoubleSize size = getNodeSize(child).copy();
            bounds[i] = new RectangleD(polarToVector(angles[i]).copy(), radius, size.getWidth(),
                    size.getHeight());
        }

        // The center child's spacing comes from constraint 30, on itself or else on the parent.
        if (options.hasCenterShape()) {
            LayoutNode child = (LayoutNode) nodes.get_Item(0);
            paddings[0] = child.hasConstraint(30) ? child.getConstraint(30) : parent.getConstraint(30);
        }

        // Grow or shrink the radius until the overlap state changes
        if (count > 1) {
            // Overlapping boxes grow the radius 2%, and separate ones shrink it 2%. The loop keeps
            // stepping that way while the union of boxes still needs scaling to fit. It stops when
            // the overlap result flips or the radius reaches 1e-5. Its condition checks boxes
            // built at the previous radius.
            boolean intersects = hasIntersections(bounds, paddings, containsOnlyTextBox);

            if (intersects) {
                radius *= 1.02;
            } else {
                radius *= 0.98;
            }

            while (radius > 1e-5
                    && isScaleRequired(fitScale(new RectangleD(ArrayHelper.boxing(bounds)), availableWidth, availableHeight))) {
                for (int i = 0; i < count; i++) {
                    DoubleSize size = getNodeSize((LayoutNode) nodes.get_Item(i)).copy();
                    bounds[i] = new RectangleD(polarToVector(angles[i]).copy(), radius,
                            size.getWidth(), size.getHeight());
                }

                boolean tmp = hasIntersections(bounds, paddings, containsOnlyTextBox);
                if (tmp != intersects) {
                    break;
                }

                if (tmp) {
                    radius *= 1.02;
                } else {
                    radius *= 0.98;
                }
            }
        }

        RectangleD radialBounds = new RectangleD(ArrayHelper.boxing(bounds));
        ConnectionSite connection = parent.getLayoutShape();
        connection.setWidth(radialBounds.getWidth());
        connection.setHeight(radialBounds.getHeight());

        // Moves the union so its top-left is at the origin; each child is translated by this
        // offset.
        Vector2D offset = new Vector2D(-radialBounds.getLeft(), -radialBounds.getTop());
        RectangleD radialBoundsSize = radialBounds.copy();

        double bw = availableWidth;
        double bh = availableHeight;

        // Capped at 1, so children are only ever shrunk. Example: a union 600 wide in 400 gives
        // about 0.67.
        double scale = MathUtil.min(1.0, fitScale(radialBoundsSize, bw, bh));

        for (int i = 0; i < count; i++) {
            LayoutNode child = (LayoutNode) nodes.get_Item(i);
            ConnectionSite conn = child.getLayoutShape();

            // Moves the child's shape origin onto its box's top-left, plus the origin offset.
            double cx = bounds[i].getLeft() - conn.getOrigin().getX() + offset.getDx();
            double cy = bounds[i].getTop() - conn.getOrigin().getY() + offset.getDy();

            if (options.isRotated()) {
                // Rotation is the child's angle plus 90, wrapped to 0-360; a child at 0 gets 90.
                conn.setRotation(normalizeAngle(angles[i] + 90.0, false));
            }

            conn.translate(cx, cy);

            // Each child's size, scaled by the fit factor, goes to the ids read as available width
            // and height.
            child.setConstraint(61, conn.getWidth() * scale);
            child.setConstraint(15, conn.getHeight() * scale);

            // Adjust angle
            adjustCustomOffset(child, angles[i], lastAngle, radius,
                    offset.copy(), (double) parent.getLeaves().size() / (double) count);
        }

        // Shift children by half of the size difference to their computed bounds
        for (int i = 0; i < count; i++) {
            LayoutNode child = (LayoutNode) nodes.get_Item(i);
            RectangleD rect = bounds[i].copy();
            RectangleD originRect = child.getLayoutShape().getBounds().copy();

            // A box larger than the shape gives positive differences, and half of each centers it.
            // Example: box 100 wide, shape 80 gives dx 20 and a shift of 10.
            double dx = rect.getWidth() - originRect.getWidth();
            double dy = rect.getHeight() - originRect.getHeight();

            if (dx != 0 || dy != 0) {
                child.getLayoutShape().translate(dx / 2, dy / 2);
            }
        }

        connection.recalculateBounds();

        // When the union does not fit, the parent's spacing constraints 29 and 30 are scaled and
        // the parent invalidated. false is returned before alignment and the circle parameters are
        // written.
        if (isScaleRequired(scale)) {
            parent.scaleConstraints(scale, 29, 30);
            parent.invalidate();
            return false;
        }

        applyAlignment(parent, options.getHorizontalAlignment(), options.getVerticalAlignment());

        // Constraint 12 receives the circle's diameter.
        parent.setConstraint(12, radius * 2.0);

        // Steps back from the first child's center by its unit direction times the radius. With a
        // center shape that direction is the zero vector, so the center child's own center is
        // used; the result goes to parameters 6 and 7.
        PointD2 child1Center = ((LayoutNode) nodes.get_Item(0)).getLayoutShape().getBounds().getCenter().copy();
        Vector2D translate = polarToVector(angles[0]).copy();
        PointD2 newTopLeft = new PointD2(
                child1Center.getX() - translate.getDx() * radius,
                child1Center.getY() - translate.getDy() * radius);

        parent.getLayoutShape().setParameter(6, newTopLeft.getX());
        parent.getLayoutShape().setParameter(7, newTopLeft.getY());

        return true;
    }

    @Override
    public Vector2D getNodeOffset(LayoutNode node) {
        ConnectionSite connection = node.getLayoutShape();
        // Parameters 2 and 3 hold the offset stored by adjustCustomOffset; a zero vector falls
        // back to the base offset.
        Vector2D offset = new Vector2D(connection.getParameter(2), connection.getParameter(3));
        if (offset.length() == 0.0) {
            return super.getNodeOffset(node);
        }

        return offset;
    }

    /**
     * Stores a per-node offset in parameters 2 and 3 only when the data point asks for a radius or
     * angle change, both given in 1/100000 units. The box is rebuilt at the changed angle and
     * radius and shifted by the same translate used for all children.
     */
    private void adjustCustomOffset(LayoutNode node, double defaultAngle, double av, double radialSize,
                                    Vector2D translate, double leavesPerNode) {

        ConnectionSite conn = node.getLayoutShape();

        // angOff, read from getRadiusScale, scales the radius; posOff, read from getAngleOffset,
        // shifts the angle. Example: angOff 50000 halves the radius.
        int angOff =
                node.getDataPoint().getLayoutProperties().getRadiusScale();
        int posOff =
                node.getDataPoint().getLayoutProperties().getAngleOffset();

        if (angOff == 0 && posOff == 0) {
            return; // no adjustment
        }

        DoubleSize originSize = getNodeSize(node).copy();

        double radius = radialSize;

        if (angOff != 0) {
            radius *= (double) angOff / 100000f;
        }

        if (posOff != 0) {
            // The shift is a fraction of the angle step av, divided by leaves per child. Example:
            // step 90, posOff 50000 and 2 leaves per child add 90 * 0.5 / 2 = 22.5 degrees.
            defaultAngle += av * ((double) posOff / 100000f / leavesPerNode);
        }

        RectangleD bounds = new RectangleD(polarToVector(defaultAngle).copy(), radius,
                originSize.getWidth(), originSize.getHeight());

        // Stored relative to the shape origin, matching the translation done in layout.
        node.getLayoutShape().setParameter(2, bounds.getLeft() + translate.getDx()
                - conn.getOrigin().getX());
        node.getLayoutShape().setParameter(3, bounds.getTop() + translate.getDy()
                - conn.getOrigin().getY());
    }

    /**
     * Reports whether any two boxes come closer than a spacing value, returning true at the first
     * hit. With a center shape, box 0 is tested against every other box using paddings[0]. The
     * remaining boxes are tested in both orders, so each pair is checked with paddings[i] and with
     * paddings[j].
     */
    private boolean hasIntersections(RectangleD[] bounds, double[] paddings, boolean roundRect) {
        boolean applyFirstRadius = getOptions().hasCenterShape();
        if (applyFirstRadius) {
            // first only

            double firstRadius = paddings[0];
            RectangleD first = bounds[0].copy();
            for (int i = 1; i < bounds.length; i++) {
                RectangleD second = bounds[i].copy();
                if (roundRect
                        ? intersectsRounded(first.copy(), second.copy(), firstRadius)
                        : intersectsRect(first.copy(), second.copy(), firstRadius)) {
                    return true;
                }
            }
        }

        // others
        int start = applyFirstRadius ? 1 : 0;
        for (int i = start; i < bounds.length; i++) {
            RectangleD first = bounds[i].copy();
            for (int j = start; j < bounds.length; j++) {
                RectangleD second = bounds[j].copy();
                if (j == i) {
                    continue;
                }

                boolean intersecting =
                        roundRect
                                ? intersectsRounded(first.copy(), second.copy(), paddings[i])
                                : intersectsRect(first.copy(), second.copy(), paddings[i]);

                if (intersecting) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean intersectsRounded(RectangleD rc1, RectangleD rc2, double radius) {
        // Two squares, or a negative spacing, use circles of radius half the larger side and
        // overlap when their gap is below the spacing. Example: centers 100 apart with radii 40
        // and 40 and spacing 10 give 20 - 10 = 10, no overlap.
        if (rc1.getWidth() == rc1.getHeight() && rc2.getHeight() == rc2.getWidth()
                || radius < 0) {
            return circleDistance(rc1.getCenter().copy(),
                    MathUtil.max(rc1.getWidth(), rc1.getHeight()) / 2f, rc2
                            .getCenter().copy(), MathUtil.max(rc2.getWidth(), rc2.getHeight()) / 2f)
                    - radius < 0;
        }

        return intersectsEllipse(rc1.copy(), rc2.copy(), radius);
    }

    /**
     * Samples 360 points on the ellipse of the second box. Any point inside the first box is an
     * overlap; otherwise the smallest distance from those points to the first box's ellipse is
     * compared with the margin.
     */
    private static boolean intersectsEllipse(RectangleD first, RectangleD second, double margin) {
        double distanceMin = Double.MAX_VALUE;

        // After halving with scale(0.5), width and height serve as each ellipse's semi-axes.
        first.scale(0.5).copyTo(first);
        second.scale(0.5).copyTo(second);

        // Sample the ellipse of the second rectangle in one-degree steps
        for (int i = 0; i < 360; i++) {
            // Angle in radians
            double angle = i * 0.017453292519943295;

            // Find point for round rectangle
            double x = second.getWidth() * MathUtil.cos(angle);
            double y = second.getHeight() * MathUtil.sin(angle);

            // Shift point to match circle center
            PointD2 iPoint = new PointD2(x + second.getCenter().getX(),
                    y + second.getCenter().getY());

            if (GeometryHelper.contains(first.copy(), iPoint.copy())) {
                return true;
            }

            PointD2 intersection = new PointD2();
            PointD2[] intersectionByRef = {intersection};

            // distanceToEllipse takes the sample point relative to the first ellipse's center.
            double distance = GeometryHelper.distanceToEllipse(
                    new DoubleSize(first.getWidth(), first.getHeight()),
                    new PointD2(iPoint.getX() - first.getCenter().getX(),
                            iPoint.getY() - first.getCenter().getY()),
                    intersectionByRef);
            intersectionByRef[0].copyTo(intersection);

            if (distance < distanceMin) {
                distanceMin = distance;
            }
        }

        return distanceMin < margin;
    }

    private static boolean intersectsRect(RectangleD first, RectangleD second, double margin) {
        // Half the largest side of either box; a larger margin is tested with ellipses instead.
        double largest = MathUtil.max(MathUtil.max(first.getWidth(),
                first.getHeight()), MathUtil.max(second.getWidth(), second.getHeight())) / 2f;

        if (largest < margin) {
            return intersectsEllipse(first.copy(), second.copy(), margin);
        }

        // With a non-negative margin, boxes overlap when their intersection has non-zero area, or,
        // for a positive margin, when rectDistance is within the margin.
        if (margin >= 0) {
            RectangleD intersection = RectangleD.intersectOf(first,
                    second).copy();
            if (intersection.getWidth() != 0 && intersection.getHeight() != 0) {
                return true;
            }

            if (margin > 0) {
                if (rectDistance(first.copy(), second.copy()) <= margin) {
                    return true;
                }
            }
        } else {
            // A negative margin inflates the first box by that amount before the area test.
            RectangleD intersection = RectangleD.intersectOf(
                    first.inflateUniform(margin), second).copy();
            if (intersection.getWidth() != 0 && intersection.getHeight() != 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Wraps into 0-360 unless dontNormalize is set, which only adds 360 to negative values.
     * Examples: 450 gives 90, -30 gives 330, and 450 with dontNormalize stays 450.
     */
    private static double normalizeAngle(double angle, boolean dontNormalize) {
        if (!dontNormalize) {
            angle %= 360.0;
        }
        return angle < 0 ? 360.0 + angle : angle;
    }

    private static DoubleSize getNodeSize(LayoutNode node) {
        // Text-fitter nodes with no requested width or height get convertLength(100) on that side;
        // all other nodes use their shape's current size.
        double defaultSize = GeometryHelper.convertLength(100.0);
        double w = node.getLayoutShape().getRequestedWidth() == 0
                && TypeHelper.is(node.getAlgorithm(),
                SmartArtTextFitter.class)
                ? defaultSize
                : node.getLayoutShape().getWidth();
        double h = node.getLayoutShape().getRequestedHeight() == 0
                && TypeHelper.is(node.getAlgorithm(),
                SmartArtTextFitter.class)
                ? defaultSize
                : node.getLayoutShape().getHeight();
        return new DoubleSize(w, h);
    }

    private static Vector2D polarToVector(double angle) {
        // NaN marks the center entry from sampleAngles, so that child's position does not depend
        // on the radius.
        if (DoubleUtils.isNaN(angle)) {
            return new Vector2D();
        }

        double teta = toRadians(angle);
        return new Vector2D(MathUtil.cos(teta), MathUtil.sin(teta));
    }

    private static double toRadians(double angle) {
        // Wraps to 0-360, then multiplies by pi/180.
        return normalizeAngle(angle, false) * 0.017453292519943295;
    }

    private static double circleDistance(PointD2 center1, double radius1, PointD2 center2, double radius2) {
        // Gap between two circles, negative when they overlap.
        return GeometryHelper.distance(center1.copy(), center2.copy()) - (radius1 + radius2);
    }

    /**
     * Takes the smallest corner-to-corner distance between the boxes, then any shorter distance
     * edgeDistance finds from a corner of the second box to the first box's outline.
     */
    private static double rectDistance(RectangleD first, RectangleD second) {
        PointD2[] pt0 = first.getCorners();
        PointD2[] pt1 = second.getCorners();

        double result = Double.MAX_VALUE;

        RectangleD min = new RectangleD();

        for (PointD2 i : pt0) {
            for (PointD2 j : pt1) {
                RectangleD rect = new RectangleD(i.copy(), j.copy());
                if (result > rect.getDiagonal()) {
                    result = rect.getDiagonal();
                    rect.copyTo(min);
                }
            }
        }

        for (PointD2 val : pt1) {
            double d = edgeDistance(second.copy(), val.copy(), pt0);
            if (d < result) {
                result = d;
            }
        }

        return result;
    }

    private static double edgeDistance(RectangleD rect, PointD2 pt, PointD2[] limits) {
        // For each offset from getHitEdges, builds a segment from pt and measures from pt to where
        // it crosses an edge of the closed polygon limits. Returns Double.MAX_VALUE when no
        // segment crosses.
        List offsets = rect.getHitEdges(pt.getX(), pt.getY());

        PointD2[] off2 = (PointD2[]) ArrayHelper.unboxing(
                ArrayHelper.createInstance(TypeHelper.typeOf(PointD2.class), offsets.size()));

        for (int i = 0; i < offsets.size(); i++) {
            off2[i] = new PointD2(pt.getX() + ((EdgeOffset) offsets.get_Item(i)).getDx(),
                    pt.getY() + ((EdgeOffset) offsets.get_Item(i)).getDy());
        }

        double result = Double.MAX_VALUE;
        PointD2 prev = limits[0].copy();
        // Runs to limits.length so the last pass uses the closing edge back to limits[0]; limits
        // must not be empty.
        for (int j = 1; j <= limits.length; j++) {
            PointD2 current = (j < limits.length) ? limits[j] : limits[0];
            current = current.copy();

            for (PointD2 k : off2) {
                PointD2 intersection = new PointD2();
                PointD2[] intersectionByRef = {intersection};
                boolean hit = GeometryHelper.intersectSegments(current.copy(),
                        prev.copy(), pt.copy(), k.copy(), intersectionByRef) == 1;
                intersectionByRef[0].copyTo(intersection);
                if (hit) {
                    double dist = GeometryHelper.distance(pt.copy(),
                            intersection.copy());
                    if (dist < result) {
                        result = dist;
                    }
                }
            }

            current.copyTo(prev);
        }

        return result;
    }

    private static double fitScale(RectangleD first, double width, double height) {
        // Largest scale, at most 1, that fits the box in width x height. Example: 800 x 300 in 400
        // x 300 gives 0.5, and a zero-width box divides to infinity, so that side gives 1.
        return MathUtil.min(
                MathUtil.min(1, width / first.getWidth()),
                MathUtil.min(1, height / first.getHeight()));
    }
}
