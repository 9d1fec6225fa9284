package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageBase;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

import java.util.Iterator;

/**
 * Graphics path.
 */
public class GraphicsPath2 {
    /**
     * Graphics path segment.
     */
    public interface PathSegment {
    }

    /**
     * Graphics path move segment.
     */
    public static class MoveSegment implements PathSegment {
        /**
         * getPathData emits no point for a move. It only marks a figure start, and the next line
         * or curve supplies the first point.
         */
        private PointF2 point = new PointF2();

        private void setPoint(PointF2 value) {
            point = value.copy();
        }

        /**
         * Initializes a new instance of the MoveSegment class.
         *
         * @param point the point
         */
        public MoveSegment(PointF2 point) {
            setPoint(point.copy());
        }
    }

    /**
     * Graphics path line segment.
     */
    public static class LineSegment2 implements PathSegment {
        private PointF2 start = new PointF2();

        public final PointF2 getStart() {
            return start.copy();
        }

        private void setStart(PointF2 value) {
            start = value.copy();
        }

        private PointF2 end = new PointF2();

        public final PointF2 getEnd() {
            return end.copy();
        }

        private void setEnd(PointF2 value) {
            end = value.copy();
        }

        /**
         * Initializes a new instance of the LineSegment2 class.
         *
         * @param start the start point
         * @param end   the end point
         */
        public LineSegment2(PointF2 start, PointF2 end) {
            setStart(start.copy());
            setEnd(end.copy());
        }
    }

    /**
     * Graphics path bezier segment.
     */
    public static class BezierSegment2 implements PathSegment {
        private PointF2 start = new PointF2();

        public final PointF2 getStart() {
            return start.copy();
        }

        private void setStart(PointF2 value) {
            start = value.copy();
        }

        private PointF2 control1 = new PointF2();

        public final PointF2 getControl1() {
            return control1.copy();
        }

        private void setControl1(PointF2 value) {
            control1 = value.copy();
        }

        private PointF2 control2 = new PointF2();

        public final PointF2 getControl2() {
            return control2.copy();
        }

        private void setControl2(PointF2 value) {
            control2 = value.copy();
        }

        private PointF2 end = new PointF2();

        public final PointF2 getEnd() {
            return end.copy();
        }

        private void setEnd(PointF2 value) {
            end = value.copy();
        }

        /**
         * Initializes a new instance of the BezierSegment2 class.
         *
         * @param start    the start point
         * @param control1 the first control point
         * @param control2 the second control point
         * @param end      the end point
         */
        public BezierSegment2(PointF2 start, PointF2 control1, PointF2 control2, PointF2 end) {
            setStart(start.copy());
            setControl1(control1.copy());
            setControl2(control2.copy());
            setEnd(end.copy());
        }
    }

    /**
     * Graphics path close segment.
     */
    public static class ClosePathSegment implements PathSegment {
    }

    /**
     * The segments are the source of truth. pathData is filled from them on first access.
     */
    private final List<PathSegment> segments;
    private GraphicsPath pathData;

    /**
     * The path is built only while pathData has no points. Segments added after the first call are
     * not reflected. transform() changes only points already in pathData, so build the path before
     * transforming.
     */
    public final GraphicsPath getPathData() {
        // the path data is built from the segments on first access
        if (pathData.getPointCount() == 0 && segments.size() != 0) {
            Iterator iterator = segments.iterator();
            try {
                while (iterator.hasNext()) {
                    PathSegment segment = (PathSegment) iterator.next();
                    // The checks are separate ifs rather than else-ifs. Each segment has exactly
                    // one type, so each emits once, in insertion order.
                    if (TypeHelper.isInstance(segment, LineSegment2.class)) {
                        LineSegment2 line = TypeHelper.cast(segment, LineSegment2.class);
                        pathData.addLine(new PointF2(line.getStart().getX(), line.getStart().getY()), new PointF2(line.getEnd().getX(), line.getEnd().getY()));
                    }

                    if (TypeHelper.isInstance(segment, BezierSegment2.class)) {
                        BezierSegment2 curve = TypeHelper.cast(segment, BezierSegment2.class);
                        pathData.addBezier(curve.getStart().copy(), curve.getControl1().copy(), curve.getControl2().copy(), curve.getEnd().copy());
                    }

                    if (TypeHelper.isInstance(segment, MoveSegment.class)) {
                        pathData.markFigureStart();
                    }

                    if (TypeHelper.isInstance(segment, ClosePathSegment.class)) {
                        pathData.closeFigures();
                    }
                }
            } finally {
                // The iterator is disposed even if building the path throws.
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return pathData;
    }

    private ColorValue bounds = new ColorValue();

    public final ColorValue getBounds() {
        return bounds.copy();
    }

    private void setBounds(ColorValue value) {
        bounds = value.copy();
    }

    private ColorValue controlBounds = new ColorValue();

    public final ColorValue getControlBounds() {
        return controlBounds.copy();
    }

    private void setControlBounds(ColorValue value) {
        controlBounds = value.copy();
    }

    private boolean closed;

    public final boolean isClosed() {
        return closed;
    }

    private void setClosed(boolean value) {
        closed = value;
    }

    private boolean filled;

    public final boolean isFilled() {
        return filled;
    }

    public final void setFilled(boolean value) {
        filled = value;
    }

    private boolean stroked;

    public final boolean isStroked() {
        return stroked;
    }

    private void setStroked(boolean value) {
        stroked = value;
    }

    private float strokeWidth;

    public final float getStrokeWidth() {
        return strokeWidth;
    }

    private void setStrokeWidth(float value) {
        strokeWidth = value;
    }

    private int strokeCap;

    public final int getStrokeCap() {
        return strokeCap;
    }

    private void setStrokeCap(int value) {
        strokeCap = value;
    }

    private int strokeJoin;

    public final int getStrokeJoin() {
        return strokeJoin;
    }

    private void setStrokeJoin(int value) {
        strokeJoin = value;
    }

    private int dashCount;

    public final int getDashCount() {
        return dashCount;
    }

    private void setDashCount(int value) {
        dashCount = value;
    }

    private float opacity;

    public final float getOpacity() {
        return opacity;
    }

    private void setOpacity(float value) {
        opacity = value;
    }

    private float[] dashes;

    public final float[] getDashes() {
        return dashes;
    }

    private void setDashes(float[] value) {
        dashes = value;
    }

    private float lineWidth;

    public final float getLineWidth() {
        return lineWidth;
    }

    private void setLineWidth(float value) {
        lineWidth = value;
    }

    private int flatness;

    public final int getFlatness() {
        return flatness;
    }

    private void setFlatness(int value) {
        flatness = value;
    }

    private int lineStyle;

    public final int getLineStyle() {
        return lineStyle;
    }

    private void setLineStyle(int value) {
        lineStyle = value;
    }

    private int renderMode;

    public final void setRenderMode(int value) {
        renderMode = value;
    }

    private BezierCurve fill;

    public final BezierCurve getFill() {
        return fill;
    }

    private void setFill(BezierCurve value) {
        fill = value;
    }

    private LinearGradient stroke;

    public final LinearGradient getStroke() {
        return stroke;
    }

    private void setStroke(LinearGradient value) {
        stroke = value;
    }

    private ImageBase paint;

    public final ImageBase getPaint() {
        return paint;
    }

    private void setPaint(ImageBase value) {
        paint = value;
    }

    private Matrix2 clip;

    public final Matrix2 getClip() {
        return clip;
    }

    private void setClip(Matrix2 value) {
        clip = value;
    }

    private GraphicsState transform;

    public final GraphicsState getTransform() {
        return transform;
    }

    private void setTransform(GraphicsState value) {
        transform = value;
    }

    /**
     * This stays empty until the first moveTo. lineTo and bezierCurveTo throw while it is empty.
     */
    private Nullable<PointF2> currentPoint = new Nullable<PointF2>();

    /**
     * Initializes a new instance of the GraphicsPath2 class.
     *
     * @param start    the start point
     * @param lineMode the line mode
     */
    public GraphicsPath2(PointF2 start, int lineMode) {
        // A render mode of -1 is set by both constructors before any segment is added.
        setRenderMode(-1);
        setLineStyle(lineMode);
        segments = new List<PathSegment>();
        pathData = new GraphicsPath();
        // Starting with a move gives lineTo and bezierCurveTo a current point.
        moveTo(start.copy());
    }

    /**
     * Initializes a new instance of the GraphicsPath2 class with a rectangle.
     *
     * @param start    the first corner
     * @param endX     the x-coordinate of the opposite corner
     * @param endY     the y-coordinate of the opposite corner
     * @param lineMode the line mode
     * @param z        not used
     */
    public GraphicsPath2(PointF2 start, float endX, float endY, int lineMode, float z) {
        setRenderMode(-1);
        setLineStyle(lineMode);
        segments = new List<PathSegment>();
        pathData = new GraphicsPath();
        // addRectangle starts with its own moveTo, so this constructor also has a current point.
        addRectangle(start.copy(), endX, endY, z);
    }

    /**
     * Moves to the point.
     *
     * @param point the location
     */
    public final void moveTo(PointF2 point) {
        moveTo(point.getX(), point.getY());
    }

    /**
     * Draws a line to the point.
     *
     * @param point the location
     */
    public final void lineTo(PointF2 point) {
        lineTo(point.getX(), point.getY());
    }

    /**
     * Adds the rectangle to the path.
     *
     * @param start the first corner
     * @param endX  the x-coordinate of the opposite corner
     * @param endY  the y-coordinate of the opposite corner
     * @param z     not used
     */
    public final void addRectangle(PointF2 start, float endX, float endY, float z) {
        float x0 = start.getX();
        float y0 = start.getY();
        // Start (10,20) with end (40,60) gives dx 30 and dy 40, so the corners are (10,20),
        // (40,20), (40,60) and (10,60). A negative extent reverses the winding direction.
        float dx = endX - start.getX();
        float dy = endY - start.getY();
        moveTo(x0, y0);
        lineTo(x0 + dx, y0);
        lineTo(x0 + dx, y0 + dy);
        lineTo(x0, y0 + dy);
        // Closing does not reset the current point; it stays at the last corner (x0, y0 + dy).
        closeFigure();
    }

    /**
     * Moves to the point.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     */
    public final void moveTo(float x, float y) {
        // Every call appends a new MoveSegment, so consecutive moves each start a figure.
        currentPoint = new Nullable<PointF2>(new PointF2(x, y));
        segments.addItem(new MoveSegment(currentPoint.getValue().copy()));
    }

    /**
     * Draws a line to the point.
     *
     * @param x the x-coordinate
     * @param y the y-coordinate
     * @throws ArgumentNullException The currentPosition is null.
     */
    public final void lineTo(float x, float y) {
        if (currentPoint.getHasValue()) {
            PointF2 to = new PointF2(x, y);
            // Each line starts at the current point, and its end becomes the new current point.
            segments.addItem(new LineSegment2(currentPoint.getValue().copy(), to.copy()));
            currentPoint = new Nullable<PointF2>(to.copy());
        } else {
            throw new ArgumentNullException("LineTo(): m_currentPosition is null");
        }
    }

    /**
     * Closes the figure.
     */
    public final void closeFigure() {
        segments.addItem(new ClosePathSegment());
    }

    /**
     * Sets the appearance.
     *
     * @param bounds           the control bounds
     * @param mode             the winding mode of the fillPath
     * @param fill             the optional fill curve
     * @param stroke           the optional stroking gradient brush
     * @param paint            the brush
     * @param clip             the clip matrix
     * @param graphicsContext2 the transform
     */
    public final void setAppearance(ColorValue bounds, int mode, BezierCurve fill, LinearGradient stroke, ImageBase paint, Matrix2 clip, GraphicsState graphicsContext2) {
        setControlBounds(bounds.copy());
        // Calling getPathData() here forces the build, so segments added after setAppearance are
        // not in the path.
        getPathData().setFillRule(mode);
        // The path is marked closed whatever its segments are.
        setClosed(true);
        setFill(fill);
        setStroke(stroke);
        setPaint(paint);
        setClip(clip);
        setTransform(graphicsContext2);
    }

    /**
     * Sets the stroke style.
     *
     * @param bounds   the line bbox
     * @param width    the line width
     * @param lineCap  the style for line ends
     * @param lineJoin the style for line joins
     * @param miter    the miter limit
     * @param offset   the distance into the dash pattern at which to start
     * @param dash     the dash pattern for stroking, with one float per dash length
     * @param clip     the clip matrix
     * @param state    the extended gstate
     */
    public final void setStrokeStyle(ColorValue bounds, float width, int lineCap, int lineJoin, float miter, float offset, float[] dash, Matrix2 clip, GraphicsState state) {
        setBounds(bounds.copy());
        setStroked(true);
        setStrokeWidth(width);
        setStrokeCap(lineCap);
        setDashCount(lineJoin);
        // The join is derived from the cap: cap 0 gives 0, cap 2 gives 2, and any other cap gives
        // 3.
        setStrokeJoin(getStrokeCap() == 0 ? 0 : (getStrokeCap() == 2 ? 2 : 3));
        setFlatness(DashPattern.dashFlags(dash));
        setOpacity(miter);
        // The dash array is stored by reference, so later changes by the caller show through
        // getDashes().
        setDashes(dash);
        setLineWidth(offset);
        setClip(clip);
        setTransform(state);
    }

    /**
     * Closes the path.
     */
    public final void close() {
        // Same effect as closeFigure().
        closeFigure();
    }

    /**
     * Draws the curve.
     *
     * @param firstControl  the first control point
     * @param secondControl the second control point
     * @param end           the end point
     * @throws ArgumentNullException The currentPosition is null.
     */
    public final void bezierCurveTo(PointF2 firstControl, PointF2 secondControl, PointF2 end) {
        if (currentPoint.getHasValue()) {
            // The curve starts at the current point. Only the end point becomes the new current
            // point, never the control points.
            segments.addItem(new BezierSegment2(
                    currentPoint.getValue().copy(),
                    firstControl.copy(),
                    secondControl.copy(),
                    end.copy()));
            currentPoint = new Nullable<PointF2>(end.copy());
        } else {
            throw new ArgumentNullException("BezierCurveTo(): m_currentPosition is null");
        }
    }

    /**
     * Transforms the path by the matrix.
     *
     * @param matrix the transformation matrix
     */
    public final void transform(Matrix2 matrix) {
        pathData.transform(matrix);
        // Stroke and fill are optional and may be null.
        if (getStroke() != null) {
            getStroke().transform(matrix);
        }

        if (getFill() != null) {
            getFill().transform(matrix);
        }
    }
}
