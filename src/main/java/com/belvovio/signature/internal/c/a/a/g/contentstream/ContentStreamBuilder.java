/*
 * Builds a tree of drawing nodes from content-stream style calls. Outside batch mode, each shape
 * call wraps its figure in a new GraphicsPath2, gives it paints from the abstract getters and the
 * state's result matrix as its transform, and appends it to the current canvas. Between beginBatch
 * and a paint call, shapes collect in pendingFigure. A flush closes that figure, bakes the matrix
 * into its points and moves it into pendingPath. Then fill, stroke or fillAndStroke set the
 * paints, and flushGroup hands the path to current. getContent returns the root after pruning
 * empty composite children.
 */
package com.belvovio.signature.internal.c.a.a.g.contentstream;

import com.belvovio.signature.internal.render.core.graphics.IntPoint;
import com.belvovio.signature.internal.render.core.graphics.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.filters.IdentityFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.nodes.ArcSegmentFactory;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.render.core.graphics.common.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.io2.ColorSpace2;

public abstract class ContentStreamBuilder {
    /**
     * The filter is applied once, in the constructor, to the first current canvas.
     */
    protected final IdentityFilter filter;
    /**
     * Top of the tree returned by getContent; current starts as its only child.
     */
    protected Canvas root;
    /**
     * Set by beginBatch and cleared by cancelBatch and flushGroup; it collects the figures flushed
     * during a batch.
     */
    protected GraphicsPath2 pendingPath;
    /**
     * Figure under construction in batch mode; ensurePending creates it lazily, and a flush moves
     * it into pendingPath and resets it to null.
     */
    protected PathFigure pendingFigure;
    /**
     * Not assigned in this class; it must be set before any call that reads the mode, the matrices
     * or the line width.
     */
    protected GraphicsStateBase state;
    protected boolean batchMode;
    /**
     * Canvas that receives every appended path, image canvas and flushed batch path.
     */
    protected Canvas current;

    /**
     * The filtered canvas becomes current and the sole child of a fresh root, so rebuildContent
     * can later add sibling canvases through current's parent.
     */
    protected ContentStreamBuilder(IdentityFilter identityFilter) {
        this.filter = identityFilter;
        this.current = identityFilter.filter(new Canvas());
        this.root = new Canvas();
        this.root.addChild(this.current);
    }

    /**
     * Returns a path covering the text item's bounds with a solid brush of the given color; the
     * path is not appended anywhere.
     */
    public static GraphicsPath2 createGroup(TextItem textItem, Color2 color) {
        GraphicsPath2 fromBounds = GraphicsPath2.fromBounds(textItem.getBounds());
        fromBounds.setBrush(new SolidBrush2(color));
        return fromBounds;
    }

    public final GraphicsStateBase getState() {
        return this.state;
    }

    /**
     * In batch mode the point extends the pending figure as a one-point polyline. Otherwise it
     * becomes its own figure running from the point to itself, drawn with the fill paint as pen.
     */
    public void writePoint(PointF2 point) {
        if (this.batchMode) {
            ensurePending();
            this.pendingFigure.addPolyLine(new Point2[]{PointF2.toLibraryPoint(point)});
            return;
        }
        appendSegments(PathFigure.fromCorners(PointF2.toLibraryPoint(point), PointF2.toLibraryPoint(point)));
    }

    /**
     * Batch mode extends the pending figure; otherwise a separate two-corner figure is appended at
     * once through appendSegments.
     */
    public final void addSegment(Point2 start, PointF2 end) {
        if (this.batchMode) {
            ensurePending();
            this.pendingFigure.addPolyLine(new Point2[]{start, PointF2.toLibraryPoint(end)});
            return;
        }
        appendSegments(PathFigure.fromCorners(start, PointF2.toLibraryPoint(end)));
    }

    /**
     * Appends the rectangle through appendStrokeSegments, so the stroke paint is the pen and the
     * line pen is the brush.
     */
    public final void fillShape(RectangleF2 rectangle) {
        appendStrokeSegments(PathFigure.fromRectangle(GeometryConverter.toRectangleF(rectangle)));
    }

    /**
     * Appends the rectangle through appendFillSegments, so only the line pen brush is set.
     */
    public final void strokeShape(RectangleF2 rectangle) {
        appendFillSegments(PathFigure.fromRectangle(GeometryConverter.toRectangleF(rectangle)));
    }

    /**
     * An empty corner size draws a plain rectangle. Otherwise four 90-degree arcs start at 180,
     * 270, 0 and 90 degrees, and closing the figure joins them with the straight edges. Both
     * shapes get the fill paint pen and the line pen brush.
     */
    public final void drawBorder(RectangleF2 rectangle, SizeF2 cornerSize) {
        // One corner-sized box is moved into place for each arc, so the corner size is the full
        // bounding size of each arc's ellipse.
        RectangleF2 corner = new RectangleF2(rectangle.toPointF(), cornerSize);
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        if (cornerSize.isEmpty()) {
            graphicsPath2.addChild(PathFigure.fromRectangle(GeometryConverter.toRectangleF(rectangle)));
            appendStrokeGroup(graphicsPath2);
            return;
        }
        PathFigure pathFigure = new PathFigure();
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(corner), 180.0d, 90.0d));
        // The box moves to the right edge, then down to the bottom, then back to the left edge, so
        // the arcs run top-left, top-right, bottom-right, bottom-left.
        corner.setX(rectangle.getRight() - cornerSize.getWidth());
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(corner), 270.0d, 90.0d));
        corner.setY(rectangle.getBottom() - cornerSize.getHeight());
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(corner), 0.0d, 90.0d));
        corner.setX(rectangle.getLeft());
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(corner), 90.0d, 90.0d));
        pathFigure.setClosed(true);
        graphicsPath2.addChild(pathFigure);
        appendStrokeGroup(graphicsPath2);
    }

    /**
     * When the points differ, their angles about the rectangle's center become the arc's start and
     * sweep, and the state's mode picks the sweep's sign. Equal points use the rectangle-only
     * ArcSegmentFactory. The figure stays open and gets only the fill paint pen.
     */
    public final void drawTextPath(Rectangle2 rectangle, IntPoint start, IntPoint end) {
        float sweepAngle;
        float startAngle;
        PathFigure pathFigure = new PathFigure();
        if (IntPoint.notEqual(start, end)) {
            float[] startAngles = {0.0f};
            float[] sweepAngles = {0.0f};
            ArcAngleCalculator.computeArcAngles(RectangleF2.fromRectangle(rectangle), IntPoint.toPointF(start), IntPoint.toPointF(end), this.state.getMode(), startAngles, sweepAngles);
            startAngle = startAngles[0];
            sweepAngle = sweepAngles[0];
        } else {
            sweepAngle = 0.0f;
            startAngle = 0.0f;
        }
        pathFigure.addGeometry(IntPoint.notEqual(start, end) ? new ArcSegmentFactory(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rectangle)), startAngle, sweepAngle) : new ArcSegmentFactory(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rectangle))));
        appendSegments(pathFigure);
    }

    /**
     * In batch mode the arc joins the pending figure; otherwise it is drawn as its own figure with
     * the fill paint pen.
     */
    public final void addArc(RectangleF2 rectangle, float startAngle, float sweepAngle) {
        if (this.batchMode) {
            ensurePending();
            ArcSegmentFactory arcSegmentFactory = new ArcSegmentFactory(GeometryConverter.toRectangleF(rectangle), startAngle, sweepAngle);
            PathFigure pathFigure = this.pendingFigure;
            pathFigure.addGeometry(arcSegmentFactory);
            return;
        }
        PathFigure figure = new PathFigure();
        figure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(rectangle), startAngle, sweepAngle));
        appendSegments(figure);
    }

    /**
     * Uses the rectangle-only ArcSegmentFactory and appends it with the stroke paint pen and the
     * line pen brush.
     */
    public final void addFullEllipse(RectangleF2 rectangle) {
        PathFigure pathFigure = new PathFigure();
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(rectangle)));
        appendStrokeSegments(pathFigure);
    }

    /**
     * Computes the same angles as drawTextPath, but an arc between distinct points is closed, and
     * the figure is appended with the stroke paint pen and the line pen brush.
     */
    public final void strokeTextPath(Rectangle2 rectangle, IntPoint start, IntPoint end) {
        float sweepAngle;
        float startAngle;
        PathFigure pathFigure = new PathFigure();
        if (IntPoint.notEqual(start, end)) {
            float[] startAngles = {0.0f};
            float[] sweepAngles = {0.0f};
            ArcAngleCalculator.computeArcAngles(RectangleF2.fromRectangle(rectangle), IntPoint.toPointF(start), IntPoint.toPointF(end), this.state.getMode(), startAngles, sweepAngles);
            startAngle = startAngles[0];
            sweepAngle = sweepAngles[0];
        } else {
            sweepAngle = 0.0f;
            startAngle = 0.0f;
        }
        if (IntPoint.notEqual(start, end)) {
            pathFigure.addGeometry(new ArcSegmentFactory(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rectangle)), startAngle, sweepAngle));
            pathFigure.setClosed(true);
        } else {
            pathFigure.addGeometry(new ArcSegmentFactory(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rectangle))));
        }
        appendStrokeSegments(pathFigure);
    }

    /**
     * Distinct points pass their angles to closeArc, which links the arc to the center; equal
     * points append the rectangle-only arc with the stroke paint and line pen.
     */
    public final void strokeArcPath(Rectangle2 rectangle, IntPoint start, IntPoint end) {
        float sweepAngle;
        float startAngle;
        PathFigure pathFigure = new PathFigure();
        if (IntPoint.notEqual(start, end)) {
            float[] startAngles = {0.0f};
            float[] sweepAngles = {0.0f};
            ArcAngleCalculator.computeArcAngles(RectangleF2.fromRectangle(rectangle), IntPoint.toPointF(start), IntPoint.toPointF(end), this.state.getMode(), startAngles, sweepAngles);
            startAngle = startAngles[0];
            sweepAngle = sweepAngles[0];
        } else {
            sweepAngle = 0.0f;
            startAngle = 0.0f;
        }
        if (IntPoint.notEqual(start, end)) {
            closeArc(RectangleF2.fromRectangle(rectangle), startAngle, sweepAngle);
            return;
        }
        pathFigure.addGeometry(new ArcSegmentFactory(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rectangle))));
        appendStrokeSegments(pathFigure);
    }

    /**
     * Builds a closed figure from the arc plus a line from the rectangle's center to the arc's
     * first point. If the arc adds no children, the line ends at an empty point.
     */
    public final void closeArc(RectangleF2 rectangle, float startAngle, float sweepAngle) {
        PathFigure pathFigure = new PathFigure();
        float x = (rectangle.getX() + (rectangle.getWidth() / 2.0f)) - 0.0f;
        float y = (rectangle.getY() + (rectangle.getHeight() / 2.0f)) - 0.0f;
        pathFigure.addGeometry(new ArcSegmentFactory(GeometryConverter.toRectangleF(rectangle.copy()).copy(), startAngle, sweepAngle));
        // The cast requires the figure's first child to be a BezierSegment2; the zero point of its
        // curve is where the arc begins.
        PointF2 startPoint = pathFigure.getChildCount() > 0 ? GeometryConverter.toPointDFromF(((BezierSegment2) pathFigure.getChild(0)).getCurve().zero().toFloatPoint().toPoint()) : PointF2.emptyCopy();
        pathFigure.addLine(new Point2(x, y), PointF2.toLibraryPoint(startPoint));
        pathFigure.setClosed(true);
        appendStrokeSegments(pathFigure);
    }

    /**
     * In batch mode the points extend the pending figure, and flushPendingAlt closes it at once
     * into its own sub-path with the state's fill mode. Otherwise a closed figure is appended with
     * pen, brush and fill mode.
     */
    public final void strokePolyline(PointF2[] points) {
        if (this.batchMode) {
            ensurePending();
            this.pendingFigure.addPolyLine(PointF2.toLibraryPoints(points));
            flushPendingAlt(true);
            return;
        }
        appendFillStrokeSegments(PathFigure.fromPoints(PointF2.toLibraryPoints(points), true));
    }

    /**
     * Same as strokePolyline, but the figure stays open and nothing is flushed, so later batch
     * calls keep extending the figure.
     */
    public final void addPolyline(PointF2[] points) {
        if (this.batchMode) {
            ensurePending();
            this.pendingFigure.addPolyLine(PointF2.toLibraryPoints(points));
            return;
        }
        appendSegments(PathFigure.fromPoints(PointF2.toLibraryPoints(points), false));
    }

    /**
     * Each group becomes one open figure. In batch mode a flush follows every group, so each lands
     * in pendingPath separately. Otherwise all groups share one path, appended with only the fill
     * paint pen; an empty group array still appends an empty path.
     */
    public final void addPolygons(PointGroups pointGroups) {
        PointF2[][] groups = pointGroups.getPointGroups();
        int i = 0;
        if (this.batchMode) {
            while (true) {
                int index = i;
                if (index < groups.length) {
                    ensurePending();
                    this.pendingFigure.addPolyLine(PointF2.toLibraryPoints(groups[index]));
                    flushPending(false);
                    i = index + 1;
                } else {
                    return;
                }
            }
        } else {
            GraphicsPath2 graphicsPath2 = new GraphicsPath2();
            while (true) {
                int index = i;
                if (index < groups.length) {
                    graphicsPath2.addChild(PathFigure.fromPoints(PointF2.toLibraryPoints(groups[index]), false));
                    i = index + 1;
                } else {
                    appendFillGroup(graphicsPath2);
                    return;
                }
            }
        }
    }

    /**
     * Like addPolygons, but each group is closed. In batch mode every group gets its own sub-path
     * with the fill mode through flushPendingAlt; otherwise the combined path gets pen, brush and
     * fill mode.
     */
    public final void fillPolygons(PointGroups pointGroups) {
        PointF2[][] groups = pointGroups.getPointGroups();
        int i = 0;
        if (this.batchMode) {
            while (true) {
                int index = i;
                if (index < groups.length) {
                    ensurePending();
                    this.pendingFigure.addPolyLine(PointF2.toLibraryPoints(groups[index]));
                    flushPendingAlt(true);
                    i = index + 1;
                } else {
                    return;
                }
            }
        } else {
            GraphicsPath2 graphicsPath2 = new GraphicsPath2();
            while (true) {
                int index = i;
                if (index < groups.length) {
                    graphicsPath2.addChild(PathFigure.fromPoints(PointF2.toLibraryPoints(groups[index]), true));
                    i = index + 1;
                } else {
                    appendFillStrokeGroup(graphicsPath2);
                    return;
                }
            }
        }
    }

    /**
     * Batch mode adds the curve to the pending figure; otherwise the curve is drawn alone with the
     * fill paint pen.
     */
    public final void addBezier(PointF2[] points) {
        PathFigure pathFigure = new PathFigure();
        if (this.batchMode) {
            ensurePending();
            this.pendingFigure.addBezier(PointF2.toLibraryPoints(points));
            return;
        }
        pathFigure.addBezier(PointF2.toLibraryPoints(points));
        appendSegments(pathFigure);
    }

    /**
     * Acts only when a batch path exists and the line pen is non-null. It closes the pending
     * figure, sets the brush and the fill mode from the state's line width, then flushGroup moves
     * the path to current.
     */
    public final void fill() {
        Brush2 linePen = getLinePen();
        if (this.pendingPath != null && linePen != null) {
            flushPending(true);
            this.pendingPath.setBrush(linePen);
            this.pendingPath.setFillMode(this.state.getLineWidth());
            flushGroup();
        }
    }

    /**
     * Leaves the pending figure open, sets the fill paint as pen and flushes; nothing happens
     * without a batch path or a pen.
     */
    public final void stroke() {
        Pen2 fillPaint = getFillPaint();
        if (this.pendingPath != null && fillPaint != null) {
            flushPending(false);
            this.pendingPath.setPen(fillPaint);
            flushGroup();
        }
    }

    /**
     * Requires only a batch path; the pen or the brush may be null here, and flushGroup then skips
     * adjusting whichever is null.
     */
    public final void fillAndStroke() {
        Pen2 fillPaint = getFillPaint();
        Brush2 linePen = getLinePen();
        if (this.pendingPath != null) {
            flushPending(true);
            this.pendingPath.setPen(fillPaint);
            this.pendingPath.setBrush(linePen);
            this.pendingPath.setFillMode(this.state.getLineWidth());
            flushGroup();
        }
    }

    /**
     * Hands the point to the state's setClip; nothing is added to the tree.
     */
    public final void moveTo(PointF2 point) {
        this.state.setClip(new Point2(point.getX(), point.getY()));
    }

    /**
     * Pending figures and paths are dropped without being appended anywhere.
     */
    public final void cancelBatch() {
        this.batchMode = false;
        this.pendingPath = null;
        this.pendingFigure = null;
    }

    /**
     * Starts with an empty path and no figure; an earlier batch path that was never flushed is
     * discarded.
     */
    public final void beginBatch() {
        this.batchMode = true;
        this.pendingPath = new GraphicsPath2();
        this.pendingFigure = null;
    }

    /**
     * Moves any open figure into pendingPath, left open, but does not append pendingPath to
     * current; only fill, stroke or fillAndStroke do that.
     */
    public final void endBatch() {
        flushPending(false);
        this.batchMode = false;
    }

    /**
     * getFillPaint is the pen for most helpers and for stroke, getStrokePaint is the pen for
     * appendStrokeSegments, and getLinePen is the brush.
     */
    public abstract Pen2 getFillPaint();

    public abstract Pen2 getStrokePaint();

    public abstract Brush2 getLinePen();

    /**
     * Closes the pending figure into pendingPath; with no pending figure it does nothing.
     */
    public final void closePath() {
        flushPending(true);
    }

    public final void appendContent(Canvas canvas) {
        this.current.addChild(canvas);
    }

    /**
     * First applies the state's geometry data to current where ensureContent allows it, then
     * removes every empty composite child of root. After each removal the index and the count both
     * step back, so the child that shifts into the freed slot is still checked.
     */
    public final Canvas getContent() {
        ensureContent();
        int childCount = this.root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            PathElement child = this.root.getChild(i);
            CompositeElement compositeElement = TypeUtils.safeCast(child, CompositeElement.class);
            if (compositeElement != null && compositeElement.getChildCount() == 0) {
                this.root.removeChild(child);
                childCount--;
                i--;
            }
        }
        return this.root;
    }

    /**
     * Every directly appended path takes the state's result matrix as its transform, while batched
     * figures instead have that matrix baked into their points in flushPending.
     */
    protected final void appendGroup(GraphicsPath2 graphicsPath2) {
        graphicsPath2.setTransform(this.state.getResultPath());
        this.current.addChild(graphicsPath2);
    }

    /**
     * Sets only the fill paint pen.
     */
    private void appendFillGroup(GraphicsPath2 graphicsPath2) {
        graphicsPath2.setPen(getFillPaint());
        appendGroup(graphicsPath2);
    }

    /**
     * Sets the fill paint pen and the line pen brush.
     */
    private void appendStrokeGroup(GraphicsPath2 graphicsPath2) {
        graphicsPath2.setPen(getFillPaint());
        graphicsPath2.setBrush(getLinePen());
        appendGroup(graphicsPath2);
    }

    /**
     * Sets the fill paint pen and the line pen brush, and also the fill mode from the state's line
     * width.
     */
    private void appendFillStrokeGroup(GraphicsPath2 graphicsPath2) {
        graphicsPath2.setPen(getFillPaint());
        graphicsPath2.setBrush(getLinePen());
        graphicsPath2.setFillMode(this.state.getLineWidth());
        appendGroup(graphicsPath2);
    }

    /**
     * Wraps one figure in a new path whose only paint is the fill paint pen.
     */
    protected final void appendSegments(PathFigure pathFigure) {
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.setPen(getFillPaint());
        graphicsPath2.addChild(pathFigure);
        appendGroup(graphicsPath2);
    }

    /**
     * Wraps one figure in a new path whose only paint is the line pen brush.
     */
    private void appendFillSegments(PathFigure pathFigure) {
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.setBrush(getLinePen());
        graphicsPath2.addChild(pathFigure);
        appendGroup(graphicsPath2);
    }

    /**
     * Wraps one figure with the stroke paint as pen and the line pen as brush.
     */
    private void appendStrokeSegments(PathFigure pathFigure) {
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.setPen(getStrokePaint());
        graphicsPath2.setBrush(getLinePen());
        graphicsPath2.addChild(pathFigure);
        appendGroup(graphicsPath2);
    }

    /**
     * Wraps one figure with the fill paint pen, the line pen brush and the fill mode from the
     * state's line width.
     */
    private void appendFillStrokeSegments(PathFigure pathFigure) {
        GraphicsPath2 graphicsPath2 = new GraphicsPath2();
        graphicsPath2.setPen(getFillPaint());
        graphicsPath2.setBrush(getLinePen());
        graphicsPath2.setFillMode(this.state.getLineWidth());
        graphicsPath2.addChild(pathFigure);
        appendGroup(graphicsPath2);
    }

    /**
     * Renders the image into a stream and rewinds it so reading starts at byte 0; the finally
     * block disposes the stream even if drawing throws.
     */
    public final void drawImage(FloatRectangle bounds, RasterImage3 image, int order) {
        ColorSpace2 stream = BitmapRenderer.renderToBitmap(image);
        try {
            stream.setPosition(0L);
            drawImageStream(bounds, stream, order);
        } finally {
            stream.dispose();
        }
    }

    public final void drawImageStream(FloatRectangle bounds, ColorSpace2 stream, int order) {
        // The buffer is sized from the stream length narrowed to int.
        byte[] data = new byte[((int) stream.getLength())];
        stream.read(data, 0, data.length);
        drawImageBytes(bounds, data, order);
    }

    /**
     * Each image gets its own canvas, carrying the state's result matrix, with the bitmap placed
     * at the bounds' location and size; order is stored on the item.
     */
    public void drawImageBytes(FloatRectangle bounds, byte[] data, int order) {
        BitmapItem bitmapItem = new BitmapItem(Point2.fromFloatPoint(bounds.getLocation()), bounds.getSize(), data);
        bitmapItem.setOrder(order);
        Canvas canvas = new Canvas();
        canvas.setRenderTransform(this.state.getResultPath());
        canvas.addChild(bitmapItem);
        this.current.addChild(canvas);
    }

    protected final void ensurePending() {
        if (this.pendingFigure == null) {
            this.pendingFigure = new PathFigure();
        }
    }

    /**
     * With no pending figure this does nothing, so repeated flushes add nothing twice. Otherwise
     * it sets the closed flag and bakes in the result matrix unless that matrix is the identity.
     * It then moves the figure into pendingPath, which must already exist.
     */
    protected final void flushPending(boolean closed) {
        if (this.pendingFigure != null) {
            this.pendingFigure.setClosed(closed);
            Matrix2 resultPath = this.state.getResultPath();
            if (!resultPath.isIdentity()) {
                this.pendingFigure.transformChildren(resultPath);
            }
            this.pendingPath.addChild(this.pendingFigure);
            this.pendingFigure = null;
        }
    }

    /**
     * Same steps as flushPending, except that the figure is wrapped in its own path carrying the
     * state's fill mode before it enters pendingPath.
     */
    private void flushPendingAlt(boolean closed) {
        if (this.pendingFigure != null) {
            this.pendingFigure.setClosed(closed);
            if (!this.state.getResultPath().isIdentity()) {
                this.pendingFigure.transformChildren(this.state.getResultPath());
            }
            GraphicsPath2 graphicsPath2 = new GraphicsPath2();
            graphicsPath2.setFillMode(this.state.getLineWidth());
            graphicsPath2.addChild(this.pendingFigure);
            this.pendingPath.addChild(graphicsPath2);
            this.pendingFigure = null;
        }
    }

    /**
     * The batch path gets no transform, so its pen and brush are passed to GeometryConverter with
     * the result matrix here. The path is then appended to current and pendingPath is cleared, so
     * a later flush in the same batch needs beginBatch again.
     */
    protected void flushGroup() {
        if (this.pendingPath.getPen() != null) {
            GeometryConverter.scaleStrokeWidth(this.pendingPath.getPen(), this.state.getResultPath());
        }
        if (this.pendingPath.getBrush() != null) {
            GeometryConverter.applyScaleToPath(this.pendingPath.getBrush(), this.state.getResultPath());
        }
        this.current.addChild(this.pendingPath);
        this.pendingPath = null;
    }

    protected final void flushStroke() {
        flushPending(false);
    }

    /**
     * Applies the geometry data to current, then switches to a fresh sibling canvas so that later
     * shapes land after everything drawn so far.
     */
    protected final void startContent() {
        ensureContent();
        rebuildContent();
    }

    /**
     * Only when current has no clip entries, and the state has path or geometry data, does the
     * state's geometry data become current's render transform.
     */
    protected final void ensureContent() {
        if (this.current.getClip() == null || this.current.getClip().getCount() == 0) {
            if (!this.state.isPathDataNull() || !this.state.isGeometryDataNull()) {
                this.current.setRenderTransform(this.state.getGeometryData());
            }
        }
    }

    /**
     * The cast requires current's parent to be a CompositeElement. The new canvas copies current's
     * render transform and replaces it as the target.
     */
    private void rebuildContent() {
        Canvas canvas = new Canvas();
        canvas.setRenderTransform(this.current.getRenderTransform());
        ((CompositeElement) this.current.getParent()).addChild(canvas);
        this.current = canvas;
    }
}
