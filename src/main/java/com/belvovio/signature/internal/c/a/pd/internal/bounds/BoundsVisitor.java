/*
 * Computes one bounding rectangle for a rendering tree by acting as a visitor: computeBounds
 * resets the running result and starts the walk, and each drawable callback turns its item into a
 * rectangle and folds it into that result. Before folding, each item rectangle is widened by half
 * the current pen width, passed through the current combined matrix, tested against a canvas
 * path's state rectangle while inside a path, and cut by the current clip rectangle. Canvas and
 * path start callbacks push onto matrix, clip, stroke and state stacks, and the matching end
 * callbacks pop them, so start and end calls must come in pairs. Clip rectangles come from a
 * nested visitor run over the canvas path, mirrored on Y with the page media box height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bounds;

import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.ButtonField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.ElementNode;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RadioButtonField2;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Arrays;
import java.util.Stack;

/**
 * Computes bounding boxes.
 */
public class BoundsVisitor extends RenderVisitor {

    /**
     * Set once a canvas pushes a state rectangle; addBounds tests against that rectangle only
     * while this is set and a path is open, and it is cleared once the state stack is empty.
     */
    private boolean clipPushed = false;
    /**
     * Rectangles taken from 3- or 4-segment canvas path figures, with the top one used by
     * addBounds.
     */
    private Stack<Rectangle2> stateStack = new Stack<Rectangle2>();
    /**
     * Holds the state stack size at each canvas start, so visitCanvasEnd pops only a rectangle
     * that its own canvas pushed.
     */
    private final Stack<Integer> stateDepths = new Stack<Integer>();

    /**
     * True between a path's start and end callbacks.
     */
    private boolean inPath = false;

    /**
     * Created on first use by getBezier and reused, since its root buffer is reset on each call.
     */
    private BezierBounds bezierCalculator;

    /**
     * Running result that computeBounds returns; the same instance is reset and reused by the next
     * call, which is why callers copy it.
     */
    private Rectangle2 accumulated = new Rectangle2();

    /**
     * Half the pen width of each open path, or 0 for a path without a pen; the top value widens
     * every rectangle added inside that path.
     */
    private Stack2<Float> strokeHalfWidths = new Stack2<Float>();

    /**
     * False until the first rectangle is accepted, so that rectangle replaces the empty start
     * value instead of being unioned with it.
     */
    private boolean hasAccumulated;

    //Apply Transformation to every rectangle
    private Stack2<Matrix2> matrices = new Stack2<Matrix2>();

    //Store parent clip rectangle
    private final Stack2<Rectangle2> clipRects = new Stack2<Rectangle2>();
    /**
     * Supplies the media box height for the Y mirror and is handed to nested visitors.
     */
    private Page page;

    /**
     * Starts each page with no state rectangle, while the matrix, clip and depth stacks carry over
     * unchanged.
     */
    @Override
    public void visitPageStart(Page2 visitedPage) {
        clipPushed = false;
        stateStack = new Stack<Rectangle2>();
    }

    @Override
    public void visitPageEnd(Page2 visitedPage) {
    }

    /**
     * Order matters: the depth is recorded before any state rectangle is pushed, and the matrix
     * and clip pushed here are popped in visitCanvasEnd even when this method returns early.
     */
    @Override
    public void visitCanvasStart(Canvas canvas) {
        stateDepths.push(stateStack.size());
        pushMatrix(canvas);
        pushClipBounds(canvas);

        if (canvas.getPath() != null) {
            ApsPath path = canvas.getPath();
            PathFigure figure = TypeConverter.tryCast(path, PathFigure.class);
            if (figure == null) {
                CompositeNode composite = TypeConverter.tryCast(path, ApsPath.class);
                if (composite == null) {
                    // The matrix and clip are already pushed, so only the state rectangle is
                    // skipped here.
                    return;
                }
                if ((composite.getChildCount() > 0) && TypeConverter.isInstance(composite.getChild(0), PathFigure.class)) {
                    figure = (PathFigure) composite.getChild(0);
                }
            }

            // A 4-segment figure yields 8 endpoint coordinates per axis, and sorting each axis
            // gives its minimum and maximum; for example, segments joining (10,20), (110,20),
            // (110,70) and (10,70) give a state rectangle at (10,20) with width 100 and height 50.
            if ((figure != null) && (figure.getChildCount() == 4)) {
                float[] pX = new float[8];
                float[] pY = new float[8];
                for (int i = 0; i < 4; i++) {
                    PolyLineSegment segment = TypeConverter.tryCast(figure.getChild(i), PolyLineSegment.class);
                    // A child that is not a 2-point polyline leaves its two array slots at 0, and
                    // those zeros then take part in the minimum and maximum.
                    if ((segment != null) && (segment.getPoints().size() == 2)) {
                        FloatPoint p1 = segment.getPoints().get(0).copy();
                        FloatPoint p2 = segment.getPoints().get(1).copy();

                        pX[i * 2] = asFloat(p1.getX());
                        pX[(i * 2) + 1] = asFloat(p2.getX());

                        pY[i * 2] = asFloat(p1.getY());
                        pY[(i * 2) + 1] = asFloat(p2.getY());
                    }
                }

                Arrays.sort(pX);
                Arrays.sort(pY);

                stateStack.push(new Rectangle2(pX[0], pY[0], pX[7] - pX[0], pY[7] - pY[0]));

                clipPushed = true;
            } else if ((figure != null) && (figure.getChildCount() == 3)) {
                float[] pX = new float[6];
                float[] pY = new float[6];
                for (int i = 0; i < 3; i++) {
                    PolyLineSegment segment = TypeConverter.tryCast(figure.getChild(i), PolyLineSegment.class);
                    if ((segment != null) && (segment.getPoints().size() == 2)) {
                        FloatPoint p1 = segment.getPoints().get(0).copy();
                        FloatPoint p2 = segment.getPoints().get(1).copy();

                        pX[i * 2] = asFloat(p1.getX());
                        pX[(i * 2) + 1] = asFloat(p2.getX());

                        pY[i * 2] = asFloat(p1.getY());
                        pY[(i * 2) + 1] = asFloat(p2.getY());
                    }
                }

                Arrays.sort(pX);
                Arrays.sort(pY);

                stateStack.push(new Rectangle2(pX[0], pY[0], pX[5] - pX[0], pY[5] - pY[0]));

                clipPushed = true;
            }
        }
    }


    /**
     * Always pushes exactly one clip rectangle, keeping the stack in step with the pop in
     * visitCanvasEnd.
     */
    private void pushClipBounds(final ElementNode canvas) {
        if (canvas.getPath() != null) {
            // A separate visitor is used because computeBounds resets this visitor's accumulated
            // result and stacks.
            BoundsVisitor visitor = new BoundsVisitor(this.page);
            final Rectangle2 element = visitor.computeBounds((ApsNode) canvas.getPath()).copy();
            final Rectangle rectangle = new Rectangle(element.getX(), element.getY(), element.getX() + element.getWidth(), element.getY() + element.getHeight());
            // The (1,0,0,-1,0,height) matrix mirrors the Y axis about the media box height, moving
            // the path bounds into the flipped coordinate space.
            final Rectangle transformedRect = new Matrix(1, 0, 0, -1, 0, this.page.getMediaBox().getHeight()).transform(rectangle);
            Rectangle2 clipRect = new Rectangle2((float) transformedRect.getLLX(), (float) transformedRect.getLLY(), (float) transformedRect.getWidth(), (float) transformedRect.getHeight());
            // Nested clips narrow each other: the parent clip is intersected with this one, so a
            // child can never reach outside its parent.
            if (clipRects.size() > 0) {
                Rectangle2 parentRect = clipRects.peek().copy();

                parentRect.intersect(clipRect.copy());

                clipRects.push(parentRect.copy());
            } else {
                clipRects.push(clipRect.copy());
            }
        } else {
            // With no path the canvas does not clip, so an effectively unbounded rectangle is
            // pushed as is, without intersecting it with the parent clip.
            clipRects.push(new Rectangle2(-Float.MAX_VALUE, -Float.MAX_VALUE, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY));
        }
    }

    private float asFloat(float v) {
        return v;
    }


    /**
     * Pushes the element's matrix combined with the parent's top matrix, so the top of the stack
     * always holds the full transform for the current depth; a missing matrix is replaced by a new
     * default Matrix2.
     */
    private void pushMatrix(ElementNode element) {
        // Store Matrix
        Matrix2 elemMatrix = element.getMatrix();
        if (elemMatrix == null) {
            elemMatrix = new Matrix2();
        }
        if (matrices.size() > 0) {
            Matrix2 parent = matrices.peek();
            Matrix2 combined = elemMatrix.copy();
            combined.multiply(parent, 1);
            matrices.push(combined);
        } else {
            matrices.push(elemMatrix);
        }
    }

    /**
     * Undoes visitCanvasStart in reverse: matrix and clip are popped, then the state rectangle is
     * popped only if the stack grew past the recorded depth.
     */
    @Override
    public void visitCanvasEnd(Canvas canvas) {
        clearMatrices();
        clearClipRects();

        int depth = stateDepths.isEmpty() ? 0 : stateDepths.pop();
        if (stateStack.size() > depth) {
            stateStack.pop();
        }

        if (stateStack.isEmpty()) {
            clipPushed = false;
        }
    }

    private void clearMatrices() {
        matrices.pop();
    }

    private void clearClipRects() {
        clipRects.pop();
    }

    /**
     * Runs with an empty stack, which is not an error for Stack2.
     */
    @Override
    public void visitGlyphs(GlyphRun glyphRun) {
        // Runs only when the normalized text is non-empty, so blank runs add nothing.
        if (StringHelper.normalizeText(glyphRun.getText()).length() > 0) {
            pushMatrix(glyphRun);

            // The top edge is found by moving up from the baseline location by the font ascent
            // divided by the run matrix height (or by 1 without a matrix), and the size comes from
            // the run itself.
            addBounds(new Rectangle2(new FloatPoint(glyphRun.getLocation().getX(), glyphRun.getLocation().getY() - (glyphRun.getFont().getAscent() / (glyphRun.getMatrix() != null ? glyphRun.getMatrix().getHeight() : 1))), glyphRun.getSize().duplicate()));

            // The glyph matrix was pushed only so that addBounds would apply it, so it is popped
            // straight away.
            clearMatrices();
        }
    }

    /**
     * Sets up the pen half width and the matrix that every segment callback inside this path
     * relies on; visitPathEnd pops both.
     */
    @Override
    public void visitPathStart(ApsPath path) {
        inPath = true;
        pushMatrix(path);

        if (path.getPen() != null) {
            strokeHalfWidths.push(path.getPen().getWidth() / 2f);
        } else {
            strokeHalfWidths.push(0f);
        }
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        inPath = false;
        strokeHalfWidths.pop();
        clearMatrices();
    }

    @Override
    public void visitPathFigureStart(PathFigure figure) {
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure) {
    }

    /**
     * Each vertex is added as a zero-size rectangle, so the stroke widening in addBounds gives a
     * line its thickness.
     */
    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        for (FloatPoint point : segment.getPoints()) {
            addPoint(point.copy());
        }
    }

    /**
     * Uses the curve's true extrema rather than its control points, which can lie well outside the
     * drawn curve.
     */
    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        addBounds(getBezier().boundsOfSegment(segment).copy().copy());
    }

    /**
     * Goes through mergeBounds instead of addBounds, so the state rectangle test is skipped.
     */
    @Override
    public void visitImage(ImageNode image) {
        mergeBounds(image.getRectangle().copy());
    }

    @Override
    public void visitBookmark(Bookmark bookmark) {
        addPoint(bookmark.getPosition().copy());
    }

    @Override
    public void visitOutlineItem(OutlineItem item) {
        addPoint(item.getDestination().copy());
    }

    @Override
    public void visitFormFieldText(FormTextField field) {
        addBounds(field.getBounds().copy());
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 field) {
        addBounds(field.getBounds().copy());
    }

    @Override
    public void visitFormComboBox(FormComboBox comboBox) {
        addBounds(comboBox.getBounds().copy());
    }

    @Override
    public void visitFormFieldRadioButton(RadioButtonField2 field) {
        addBounds(field.getBounds().copy());
    }

    @Override
    public void visitFormFieldButton(ButtonField2 field) {
        addBounds(field.getBounds().copy());
    }

    @Override
    public boolean visitGroup(GroupNode group) {
        return true;
    }

    /**
     * A null node returns the shared EMPTY rectangle itself; otherwise the walk fills accumulated,
     * which stays empty if no item survives clipping.
     */
    public Rectangle2 computeBounds(ApsNode node) {
        Rectangle2.EMPTY.copyTo(accumulated);
        hasAccumulated = false;

        if (node == null)
        {
            return Rectangle2.EMPTY;
        }

        node.accept(this);
        return accumulated;
    }

    /**
     * When any matrix is stacked, the rectangle is rebuilt from the top matrix's X, Y, width and
     * height, so the image's own rectangle and its widening count only when the matrix stack is
     * empty.
     */
    private void mergeBounds(Rectangle2 bounds) {
        if (strokeHalfWidths.size() > 0) {
            float strokeHalfWidth = strokeHalfWidths.peek();
            Rectangle2.inflate(bounds.copy(), strokeHalfWidth, strokeHalfWidth).copyTo(bounds);
        }

        // With a current matrix, the bounds are taken from the matrix
        if (matrices.size() > 0) {
            Matrix2 mat = matrices.peek();
            bounds = new Rectangle2(mat.getX(), mat.getY(), mat.getWidth(), mat.getHeight());
        }

        Rectangle2[] tempVar = new Rectangle2[]{bounds};
        boolean inclusivelyClipped = clipToRects(tempVar);
        tempVar[0].copyTo(bounds);

        // A rectangle that clipToRects rejects is dropped; the first accepted one replaces
        // accumulated, and later ones are unioned into it.
        if (hasAccumulated && inclusivelyClipped) {
            Rectangle2.union(accumulated.copy(), bounds.copy()).copyTo(accumulated);
        } else if (inclusivelyClipped) {
            bounds.copyTo(accumulated);
            hasAccumulated = true;
        }
    }

    /**
     * Steps run in a fixed order: widen by the pen half width, transform by the top matrix, run
     * the state rectangle test, clip, then merge.
     */
    private void addBounds(Rectangle2 bounds) {
        if (strokeHalfWidths.size() > 0) {
            float strokeHalfWidth = strokeHalfWidths.peek();
            Rectangle2.inflate(bounds.copy(), strokeHalfWidth, strokeHalfWidth).copyTo(bounds);
        }

        // Transform the provided bounds only if a matrix is present
        if (matrices.size() > 0) {
            Matrix2 mat = matrices.peek();
            mat.transform(bounds.copy()).copyTo(bounds);
        }

        // The state rectangle is stored untransformed, so it is passed through the same top matrix
        // as the bounds before the two are compared.
        if (clipPushed && inPath) {
            Rectangle2 rect;
            // Transform State Rectangle
            if (matrices.size() > 0) {
                Matrix2 mat = matrices.peek();
                rect = mat.transform(stateStack.peek().copy());
            } else {
                rect = stateStack.peek();
            }

            // Drops bounds that do not intersect the state rectangle, when that rectangle either
            // does not contain them or equals them.
            if ((!rect.contains(bounds) || rect.equals(bounds)) && !rect.intersects(bounds)) {
                return;
            }
        }

        Rectangle2[] tempVar = new Rectangle2[]{bounds};
        boolean inclusivelyClipped = clipToRects(tempVar);
        tempVar[0].copyTo(bounds);
        if (hasAccumulated && inclusivelyClipped) {
            Rectangle2.union(accumulated.copy(), bounds.copy()).copyTo(accumulated);
        } else if (inclusivelyClipped) {
            bounds.copyTo(accumulated);
            hasAccumulated = true;
        }

    }

    /**
     * Uses a one-element array as an in and out parameter: the clipped rectangle is written back
     * into slot 0, and the return value tells whether it should be kept; with no clip rectangle it
     * returns true and leaves the rectangle unchanged.
     */
    private boolean clipToRects(Rectangle2[] tempVar) {
        if (clipRects.size() > 0) {
            Rectangle2 clipRect = clipRects.peek().copy();
            // Keep the part inside the clip rectangle.
            Rectangle2.intersect(tempVar[0].copy(), clipRect.copy()).copyTo(tempVar[0]);

            // Discard the result if it is empty and lies at the origin.
            if (tempVar[0].isEmpty() && (tempVar[0].getX() == 0 && tempVar[0].getY() == 0)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A point becomes a zero-size rectangle; inside a path with a pen of width 2, addBounds widens
     * a point at (5,5) by 1 on each side.
     */
    private void addPoint(FloatPoint point) {
        addBounds(new Rectangle2(point.copy(), SizeF2.Empty.duplicate()));
    }

    private BezierBounds getBezier() {
        if (bezierCalculator == null) {
            bezierCalculator = new BezierBounds();
        }
        return bezierCalculator;
    }

    /**
     * Finds the box of a cubic Bezier by solving, for each axis, the quadratic derivative for t in
     * [0,1], then taking the minimum and maximum over the endpoints and the curve points at those
     * t values.
     */
    private static class BezierBounds {
        private int rootCount;
        /**
         * Four slots are enough: each axis adds at most two roots.
         */
        private double[] roots = new double[4];

        /**
         * A null segment yields the shared EMPTY rectangle.
         */
        public Rectangle2 boundsOfSegment(BezierSegment2 segment) {
            if (segment == null) {
                return Rectangle2.EMPTY;
            }

            CubicBezier curve = segment.getCurve().copy();
            return boundsOfControlPoints(curve.getStartPoint().copy(), curve.getControlPoint1().copy(), curve.getControlPoint2().copy(), curve.getEndPoint().copy());
        }

        /**
         * For example, p1=(0,0), c1=(0,10), c2=(10,10), p2=(10,0): the X derivative gives t=0 and
         * t=1, the Y derivative is linear with root 0.5, where y is 7.5, so the box is (0,0) with
         * width 10 and height 7.5.
         */
        public Rectangle2 boundsOfControlPoints(FloatPoint p1, FloatPoint c1, FloatPoint c2, FloatPoint p2) {
            // When all four points coincide, the derivative is zero everywhere, so the point
            // itself is returned as a zero-size rectangle.
            if (FloatPoint.isEqual(p1, c1) && FloatPoint.isEqual(p1, c2) && FloatPoint.isEqual(p1, p2)) {
                return new Rectangle2(p1.copy(), SizeF2.Empty.duplicate());
            }

            // Roots from the previous curve must be cleared before addExtrema refills the buffer.
            rootCount = 0;

            addExtrema(p1.copy(), c1.copy(), c2.copy(), p2.copy());
            GenericList<FloatPoint> points = samplePoints(p1.copy(), c1.copy(), c2.copy(), p2.copy());
            return boundsOfPointList(points);
        }

        /**
         * Power-basis form of the cubic Bezier: (p2-3c2+3c1-p1)t^3 + (3c2-6c1+3p1)t^2 + (3c1-3p1)t
         * + p1.
         */
        private static double evaluateCubic(double p1, double c1, double c2, double p2, double t) {
            return (p2 - (3 * c2) + (3 * c1) - p1) * MathHelper.pow(t, 3.0) + ((3 * c2) - (6 * c1) + (3 * p1)) * MathHelper.pow(t, 2.0) + ((3 * c1) - (3 * p1)) * t + p1;
        }

        /**
         * The t^2, t and constant coefficients of the derivative, 3(p2-3c2+3c1-p1), 6(c2-2c1+p1)
         * and 3(c1-p1), are split over this method and the two below.
         */
        private static double derivativeLeading(double p1, double c1, double c2, double p2) {
            return (3 * p2) - (9 * c2) + (9 * c1) - (3 * p1);
        }

        private static double derivativeMiddle(double p1, double c1, double c2) {
            return (6 * c2) - (12 * c1) + (6 * p1);
        }

        private static double derivativeConstant(double p1, double c1) {
            return (3 * c1) - (3 * p1);
        }

        private static double discriminant(double a, double b, double c) {
            return MathHelper.pow(b, 2.0) - (4 * a * c);
        }

        /**
         * first selects the +sqrt root and false selects the -sqrt root.
         */
        private static double quadraticRoot(double a, double b, double c, boolean first) {
            int sign = first ? 1 : -1;
            return (-b + (MathHelper.sqrt(discriminant(a, b, c)) * sign)) / (2 * a);
        }

        /**
         * Roots from both axes go into one buffer, because a box edge can come from an X extremum
         * or a Y extremum.
         */
        private void addExtrema(FloatPoint p1, FloatPoint c1, FloatPoint c2, FloatPoint p2) {
            // Extrema slope
            double az = derivativeLeading(p1.getX(), c1.getX(), c2.getX(), p2.getX());
            double bz = derivativeMiddle(p1.getX(), c1.getX(), c2.getX());
            double cz = derivativeConstant(p1.getX(), c1.getX());

            double ay = derivativeLeading(p1.getY(), c1.getY(), c2.getY(), p2.getY());
            double by = derivativeMiddle(p1.getY(), c1.getY(), c2.getY());
            double cy = derivativeConstant(p1.getY(), c1.getY());

            addRoots(az, bz, cz);
            addRoots(ay, by, cy);
        }

        /**
         * The endpoints are always included, so the list has at least two points even when no root
         * falls in [0,1].
         */
        private GenericList<FloatPoint> samplePoints(FloatPoint p1, FloatPoint c1, FloatPoint c2, FloatPoint p2) {
            GenericList<FloatPoint> points = new GenericList<FloatPoint>();
            points.addItem(p1.copy());
            points.addItem(p2.copy());
            for (int i = 0; i < rootCount; i++) {
                double t = roots[i];
                double x = evaluateCubic(p1.getX(), c1.getX(), c2.getX(), p2.getX(), t);
                double y = evaluateCubic(p1.getY(), c1.getY(), c2.getY(), p2.getY(), t);
                // Each sampled coordinate is rounded to 14 decimal places before it becomes a
                // point.
                points.addItem(new FloatPoint(TypeConverter.roundTo(x, 14), TypeConverter.roundTo((double) y, 14)).copy());
            }
            return points;
        }

        /**
         * Starts from extreme sentinels, so any point replaces them; callers always pass at least
         * two points.
         */
        private static Rectangle2 boundsOfPointList(GenericList<FloatPoint> points) {
            float minX = Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            for (FloatPoint point : points) {
                minX = MathHelper.min(point.getX(), minX);
                minY = MathHelper.min(point.getY(), minY);
                maxX = MathHelper.max(point.getX(), maxX);
                maxY = MathHelper.max(point.getY(), maxY);
            }

            return new Rectangle2(minX, minY, maxX - minX, maxY - minY);
        }

        /**
         * A negative discriminant means no real root, so the curve is monotonic on that axis and
         * its extremes lie at the endpoints.
         */
        private void addRoots(double a, double b, double c) {
            double discriminant1 = discriminant(a, b, c);
            if (discriminant1 < 0) {
                return;
            }

            // With a leading coefficient of exactly +0.0 the derivative is linear, with root -c/b;
            // if b is also 0 the derivative is constant and no root is added.
            if (Double.doubleToRawLongBits(a) == 0) {
                if (Double.compare(b, 0.0) != 0) {
                    addRoot(-c / b);
                }

                return;
            }

            // A discriminant of exactly zero is a double root, so it is added once.
            if (Double.doubleToRawLongBits(discriminant1) == 0) {
                addRoot(quadraticRoot(a, b, c, true));
            } else {
                addRoot(quadraticRoot(a, b, c, true));
                addRoot(quadraticRoot(a, b, c, false));
            }
        }

        /**
         * Only t within [0,1] lies on the segment, and other values are ignored.
         */
        private void addRoot(double t) {
            if ((t < 0) || (1 < t)) {
                return;
            }

            roots[rootCount] = t;
            rootCount++;
        }
    }

    /**
     * The page is needed whenever a canvas carries a path, for the media box height used in
     * pushClipBounds.
     */
    public BoundsVisitor(Page page){
        this.page = page;
    }
}
