/*
 * Turns drawing calls into a tree of nodes. Shapes, images and text are wrapped in annotations
 * that carry a pen, a brush and sometimes a depth, are stamped with the context's matrix, and are
 * added to the current container canvas. With path mode off, each add call emits its own
 * annotation at once. After beginPathMode, add calls gather points and segments into currentPath,
 * finishPath moves that path into currentGroup, and a beginGroup call sets pen or brush and
 * flushes the group into the container. The container sits under tempContainer, which
 * getCleanedTempContainer pads and prunes; the copy constructor nests that result under the new
 * drawer's container.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.debug.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectanglePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PathPoint;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeCast;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

public abstract class ShapeDrawer {

    /**
     * Sizes the annotation from the element's layout info and fills it with a solid color value;
     * addText adds it to the container just before the text node.
     */
    public static Annotation2 createAnnotation(ContainerElement containerElement, Color2 blendMode) {
        final Annotation2 result = Annotation2.create(containerElement.getLayoutInfo());
        result.setBrush(new ColorValue(blendMode));
        return result;
    }

    /**
     * Shared with drawers built by the copy constructor, and used to wrap each new container.
     */
    protected final ResourceFactory resources;
    /**
     * Supplies the matrix, depth, transform, current point and default container. It is never
     * assigned here, so methods that read it rely on a subclass having set it.
     */
    protected Entity2 context;
    /**
     * Receives every finished annotation, image and text node; replaceContainer swaps it for a
     * fresh sibling under the same parent.
     */
    protected CanvasElement container;
    /**
     * Root that holds the container; getCleanedTempContainer returns it.
     */
    protected CanvasElement tempContainer;
    /**
     * True between beginPathMode and endPathMode; it switches the add methods from emitting
     * annotations at once to accumulating into currentPath.
     */
    protected boolean pathOpen;
    /**
     * Path being built in path mode; ensurePathStarted creates it lazily and the finishPath
     * methods clear it.
     */
    protected BlankElement currentPath;
    /**
     * Collects finished paths in path mode; it is null outside path mode and after
     * flushGroupRender, which is why the beginGroup methods check it.
     */
    protected Annotation2 currentGroup;


    /**
     * Starts with an empty factory-made container placed as the only child of a new root.
     */
    protected ShapeDrawer(ResourceFactory resourceFactory) {
        resources = resourceFactory;
        container = resources.createContainer(new CanvasElement());
        tempContainer = new CanvasElement();
        tempContainer.addChild(container);
    }

    /**
     * Continues from another drawer's output: that drawer's cleaned root is wrapped by this
     * drawer's new container. Path state and context are not carried over.
     */
    protected ShapeDrawer(ShapeDrawer drawer) {
        resources = drawer.resources;
        container = resources.createContainer(drawer.getCleanedTempContainer());
        tempContainer = new CanvasElement();
        tempContainer.addChild(container);
    }

    public final Entity2 getContext() {
        return context;
    }

    public final CanvasElement getContainer() {
        return container;
    }

    /**
     * In path mode a single point extends the open path to it. Outside path mode there is no
     * previous point, so a zero-length line from the point to itself is emitted with a pen only.
     */
    public void addLine(PointF2 point) {
        if (pathOpen) {
            ensurePathStarted();
            currentPath.addPoints(new PathPoint[]{GeometryConverter.convert(point)});
        } else
            appendPath(BlankElement.createLine(GeometryConverter.convert(point), GeometryConverter.convert(point)));
    }

    /**
     * Both endpoints are appended in path mode; otherwise a standalone line is emitted with the
     * getFillColor pen and no brush.
     */
    public void addLineSegment(PointF2 point, PointF2 newPoint) {
        if (pathOpen) {
            ensurePathStarted();
            currentPath.addPoints(GeometryConverter.convert(new PointF2[]{point, newPoint}));
        } else
            appendPath(BlankElement.createLine(GeometryConverter.convert(point), GeometryConverter.convert(newPoint)));
    }

    /**
     * Pen comes from getStrokeColor and brush from getFillPattern.
     */
    public final void addRectangle(RectangleF2 rect) {
        appendPathWithStrokeAndFill(BlankElement.createRectangle(GeometryConverter.convert(rect)));
    }

    /**
     * Brush only; the annotation gets no pen.
     */
    public final void addRectangleStroke(RectangleF2 rect) {
        appendPathWithPattern(BlankElement.createRectangle(GeometryConverter.convert(rect)));
    }

    /**
     * Builds one segment per corner, each on a radius-sized box, then closes the path so the
     * corners are joined. For rect (0,0) 100x50 and radius 10x10, the boxes sit at (0,0), (90,0),
     * (90,40) and (0,40), with start angles 180, 270, 0 and 90 and an extent of 90 each.
     */
    public final void addRoundedRectangle(RectangleF2 rect, SizeF2 radius) {
        // One box is reused and moved corner to corner; its size stays equal to the radius.
        final RectangleF2 lastRect = new RectangleF2(rect.getLocation(), radius);

        final Annotation2 annotation = new Annotation2();
        // An empty radius skips the corners and emits a plain rectangle with pen and brush.
        if (radius.isEmpty()) {
            annotation.addShape(BlankElement.createRectangle(GeometryConverter.convert(rect)));
            appendAnnotation(annotation);
            return;
        }
        final BlankElement path = new BlankElement();

        path.addSegment(new RectanglePath(GeometryConverter.convert(lastRect), 180, 90));

        // Top-right corner: x = right - radius width, for example 100 - 10 = 90.
        lastRect.setX(rect.getRight() - radius.getWidth());
        path.addSegment(new RectanglePath(GeometryConverter.convert(lastRect), 270, 90));

        // Bottom-right corner: y = bottom - radius height, for example 50 - 10 = 40.
        lastRect.setY(rect.getBottom() - radius.getHeight());
        path.addSegment(new RectanglePath(GeometryConverter.convert(lastRect), 0, 90));

        // Bottom-left corner: x goes back to the left edge while y stays at the bottom position.
        lastRect.setX(rect.getLeft());
        path.addSegment(new RectanglePath(GeometryConverter.convert(lastRect), 90, 90));

        // Closing adds the join from the last corner back to the first.
        path.setClosed(true);
        annotation.addShape(path);
        appendAnnotation(annotation);
    }

    /**
     * computeArc returns the start angle and extent through one-element arrays, using the context
     * transform. When start and end points are equal no angles are derived, and a whole-rectangle
     * segment is used instead. The result gets a pen only.
     */
    public final void addArc(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        final BlankElement path = new BlankElement();
        float begin = 0;
        float end = 0;
        final float[] beginAngle = new float[1];
        final float[] curveAngle = new float[1];
        if (Point2.op_Inequality(startPoint, endPoint)) {
            StreamWriter2.computeArc(RectangleF2.to_RectangleF(rect), Point2.to_PointF(startPoint), Point2.to_PointF(endPoint),
                    this.context.getTransform(), beginAngle, curveAngle);
            begin = beginAngle[0];
            end = curveAngle[0];
            path.addSegment(new RectanglePath(RectangleConverter.toRectangleF(GeometryConverter.convert(rect)), begin, end));
        } else
            path.addSegment(new RectanglePath(RectangleConverter.toRectangleF(GeometryConverter.convert(rect))));
        appendPath(path);
    }

    public final void addEllipse(RectangleF2 rect, float beginAngle, float angleExtent) {
        if (pathOpen) {
            this.ensurePathStarted();
            currentPath.addSegment(new RectanglePath(GeometryConverter.convert(rect), beginAngle, angleExtent));
        } else {
            final BlankElement path = new BlankElement();
            path.addSegment(new RectanglePath(GeometryConverter.convert(rect), beginAngle, angleExtent));
            appendPath(path);
        }
    }

    public final void addRectangleFill(RectangleF2 rect) {
        final BlankElement path = new BlankElement();
        path.addSegment(new RectanglePath(GeometryConverter.convert(rect)));
        appendPathWithStrokeAndFill(path);
    }

    /**
     * Same angle derivation as addArc, but the angled path is closed and gets the getStrokeColor
     * pen and the fill brush.
     */
    public final void addArcStroke(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        final BlankElement path = new BlankElement();
        float begin = 0;
        float end = 0;
        final float[] beginAngle = new float[1];
        final float[] curveAngle = new float[1];
        if (Point2.op_Inequality(startPoint, endPoint)) {
            StreamWriter2.computeArc(RectangleF2.to_RectangleF(rect), Point2.to_PointF(startPoint), Point2.to_PointF(endPoint),
                    this.context.getTransform(), beginAngle, curveAngle);
            begin = beginAngle[0];
            end = curveAngle[0];
            path.addSegment(new RectanglePath(RectangleConverter.toRectangleF(GeometryConverter.convert(rect)), begin, end));
            path.setClosed(true);
        } else
            path.addSegment(new RectanglePath(RectangleConverter.toRectangleF(GeometryConverter.convert(rect))));
        appendPathWithStrokeAndFill(path);
    }

    /**
     * With distinct points it delegates to the angled addRectangleStroke, which builds a closed
     * wedge through the centre. With equal points it emits a whole-rectangle segment with stroke
     * and fill; the local path is used only in that branch.
     */
    public final void addArcFill(Rectangle2 rect, Point2 startPoint, Point2 endPoint) {
        final BlankElement path = new BlankElement();
        float begin = 0;
        float end = 0;
        final float[] beginAngle = new float[1];
        final float[] curveAngle = new float[1];
        if (Point2.op_Inequality(startPoint, endPoint)) {
            StreamWriter2.computeArc(RectangleF2.to_RectangleF(rect), Point2.to_PointF(startPoint), Point2.to_PointF(endPoint),
                    this.context.getTransform(), beginAngle, curveAngle);
            begin = beginAngle[0];
            end = curveAngle[0];
            addRectangleStroke(RectangleF2.to_RectangleF(rect), begin, end);
        } else {
            path.addSegment(new RectanglePath(RectangleConverter.toRectangleF(GeometryConverter.convert(rect))));
            appendPathWithStrokeAndFill(path);
        }
    }

    /**
     * Builds a wedge: the angled segment, then lines to the rectangle centre and back to the
     * segment's last point, then a closing join. For rect (0,0) 100x50 the centre is (50,25).
     */
    public final void addRectangleStroke(RectangleF2 rect, float beginAngle, float angleExtent) {
        final BlankElement path = new BlankElement();
        final float x = rect.getX() + rect.getWidth() / 2;
        final float y = rect.getY() + rect.getHeight() / 2;

        path.addSegment(new RectanglePath(GeometryConverter.convert(rect), beginAngle, angleExtent));
        // Takes the last point of the first segment, which is cast to BezierSegment2; with no
        // segments the empty point is used.
        final PointF2 start = path.getSegmentCount() > 0
                ? GeometryConverter.convert(((BezierSegment2) path.getSegment(0)).getPoints().getLast())
                : PointF2.getEmpty();
        path.addPoints(GeometryConverter.convert(new PointF2(x, y)), GeometryConverter.convert(start));
        path.setClosed(true);

        appendPathWithStrokeAndFill(path);
    }

    /**
     * Rewinds the converted stream to position 0 so reading starts at the first byte. The finally
     * block disposes the stream even when reading throws.
     */
    public final void addImageFromStream(RectangleF2 rect, RasterImage3 image, int blendMode) {
        final BaseStream baseStream = BitmapToStream.convert(image);
        try {
            baseStream.setPosition(0);
            addImageFromReader(rect, baseStream, blendMode);
        } finally {
            baseStream.dispose();
        }

    }

    /**
     * Sizes the buffer from getLength cast to int and fills it with one read call starting at the
     * current position.
     */
    public final void addImageFromReader(RectangleF2 rect, BaseStream baseStream, int blendMode) {
        final byte[] buffer = new byte[(int) baseStream.getLength()];
        baseStream.read(buffer, 0, buffer.length);
        addImage(rect, buffer, blendMode);
    }

    /**
     * Wraps the image node in its own canvas carrying the current context matrix. It gets no pen
     * or brush and goes straight into the container, ignoring path mode.
     */
    public void addImage(RectangleF2 rect, byte[] buffer, int blendMode) {
        final ColorSpaceConverter converter = new ColorSpaceConverter(GeometryConverter.convert(rect.getLocation()),
                GeometryConverter.convert(rect.getSize()), buffer);
        converter.setFormat(blendMode);
        final CanvasElement wrapper = new CanvasElement();
        wrapper.setMatrix(context.getMatrix());
        wrapper.addNode(converter);
        container.addChild(wrapper);
    }

    /**
     * Passes a fixed format value in place of a caller-chosen one.
     */
    public final void addImageDefault(RectangleF2 rect, byte[] buffer) {
        addImage(rect, buffer, 13369376);
    }

    /**
     * A background annotation is added only when blendMode is non-null and differs from
     * EMPTY_COLOR, and it is added before the text node. The text uses the given matrix, not the
     * context's matrix.
     */
    public final void addText(String text, Font2 font, Pen2 pen, Brush2 brush, Color2 blendMode,
                              RectangleF2 rect, Matrix2 matrix) {
        final ContainerElement containerElement = new ContainerElement(font, brush, pen,
                GeometryConverter.convert(rect.getLocation()), text, GeometryConverter.convert(rect.getSize()), 0);
        containerElement.setMatrix(matrix);
        if (blendMode != null && Color2.differs(blendMode, Color2.EMPTY_COLOR)) {
            final Annotation2 annotation = createAnnotation(containerElement, blendMode);
            container.addNode((ContentNode) annotation);
        }
        container.addNode(containerElement);

    }

    /**
     * Uses the getResources font, a DEFAULT_COLOR pen and a brush from getBlendMode, with
     * DEFAULT_COLOR as the background color passed to addText.
     */
    public final void addTextInRectangle(String text, RectangleF2 rect, Matrix2 matrix) {
        this.addText(text, this.getResources(),
                new Pen2(Color2.DEFAULT_COLOR),
                new ColorValue(this.getBlendMode()),
                Color2.DEFAULT_COLOR,
                rect,
                matrix);
    }

    /**
     * Same as addTextInRectangle, but the rectangle is p plus the font's measured size of the
     * text.
     */
    public final void addTextAtPoint(String text, PointF2 p, Matrix2 matrix) {
        Font2 font = this.getResources();
        this.addText(text, font,
                new Pen2(Color2.DEFAULT_COLOR),
                new ColorValue(this.getBlendMode()),
                Color2.DEFAULT_COLOR,
                new RectangleF2(p, GeometryConverter.convert(font.measureString(text))),
                matrix);
    }

    /**
     * Acts only when a group exists and the fill pattern is non-null; otherwise the group and any
     * pending path stay as they are. The pending path is closed, the group gets the brush and the
     * context depth, and the group is flushed.
     */
    public final void beginGroupWithFill() {
        final Brush2 pattern = this.getFillPattern();
        if (this.currentGroup != null && pattern != null) {
            this.finishPath(true);
            this.currentGroup.setBrush(pattern);
            currentGroup.setDepth(context.getDepth());
            this.flushGroupRender();
        }
    }

    /**
     * The pending path is left open and the group gets only the getFillColor pen, with no depth.
     */
    public final void beginGroupWithStroke() {
        final Pen2 pen = this.getFillColor();
        if (this.currentGroup != null && pen != null) {
            this.finishPath(false);
            this.currentGroup.setPen(pen);
            this.flushGroupRender();
        }
    }

    /**
     * Only the group is checked for null. A null pen or brush is still set, and flushGroupRender
     * then skips applying the matrix to it.
     */
    public final void beginGroupWithFillAndStroke() {
        final Pen2 pen = this.getFillColor();
        final Brush2 brush = this.getFillPattern();

        if (this.currentGroup == null)
            return;
        this.finishPath(true);
        this.currentGroup.setPen(pen);
        this.currentGroup.setBrush(brush);
        this.currentGroup.setDepth(this.context.getDepth());
        this.flushGroupRender();
    }

    /**
     * Only forwards the point to the context; no path is changed.
     */
    public final void setCurrentPoint(PointF2 newPoint) {
        this.context.setCurrentPoint(newPoint);
    }

    /**
     * Subclasses supply the styling: getFillColor gives the pen for most outlines, getStrokeColor
     * the pen used with fills, and getResources the text font.
     */
    public abstract Pen2 getFillColor();

    public abstract Pen2 getStrokeColor();

    public abstract Brush2 getFillPattern();

    public abstract Font2 getResources();

    public abstract Color2 getBlendMode();

    /**
     * Drops the pending path and group without emitting them, so shapes gathered since
     * beginPathMode are lost.
     */
    public final void resetPathState() {
        pathOpen = false;
        currentGroup = null;
        currentPath = null;
    }

    /**
     * Starts an empty group and discards any pending path.
     */
    public final void beginPathMode() {
        pathOpen = true;
        currentGroup = new Annotation2();
        currentPath = null;
    }

    /**
     * Moves the pending path into the group unclosed but does not flush; a beginGroup call is
     * still needed to emit the group.
     */
    public final void endPathModeStroke() {
        this.finishPath(false);
        pathOpen = false;
    }

    public final void endPathModeFill() {
        this.finishPath(true);
        pathOpen = false;
    }

    /**
     * In path mode the points are added and the path is closed at once into its own depth
     * annotation inside the group. Outside path mode a closed polyline is emitted with pen, brush
     * and depth.
     */
    public final void addPolygon(PointF2[] points) {
        if (pathOpen) {
            this.ensurePathStarted();
            currentPath.addPoints(GeometryConverter.convert(points));
            this.finishPathWithDepth(true);
        } else
            appendPathWithDepth(BlankElement.createPolyline(GeometryConverter.convert(points), true));
    }

    /**
     * Open polyline; in path mode the path stays pending so later calls can extend it.
     */
    public final void addPolyline(PointF2[] points) {
        if (pathOpen) {
            this.ensurePathStarted();
            currentPath.addPoints(GeometryConverter.convert(points));
        } else
            appendPath(BlankElement.createPolyline(GeometryConverter.convert(points), false));
    }

    /**
     * In path mode each point list becomes a separate open shape in the group. Otherwise all lists
     * share one annotation with a pen only. An empty list still emits an empty annotation outside
     * path mode.
     */
    public final void addPolygons(PathDataWrapper polygons) {
        final PointF2[][] paths = polygons.getPaths();
        if (pathOpen)
            for (final PointF2[] path : paths) {
                this.ensurePathStarted();
                currentPath.addPoints(GeometryConverter.convert(path));
                this.finishPath(false);
            }
        else {
            final Annotation2 annotation = new Annotation2();

            for (final PointF2[] path : paths)
                annotation.addShape(BlankElement.createPolyline(GeometryConverter.convert(path), false));
            appendAnnotationWithStroke(annotation);
        }
    }

    /**
     * Each point list is closed. In path mode each gets its own depth annotation; otherwise all
     * share one annotation with pen, brush and depth.
     */
    public final void addPolylines(PathDataWrapper polylines) {
        final PointF2[][] paths = polylines.getPaths();
        if (pathOpen)
            for (final PointF2[] path : paths) {
                this.ensurePathStarted();
                currentPath.addPoints(GeometryConverter.convert(path));
                this.finishPathWithDepth(true);
            }
        else {
            final Annotation2 annotation = new Annotation2();

            for (final PointF2[] path : paths)
                annotation.addShape(BlankElement.createPolyline(GeometryConverter.convert(path), true));
            appendAnnotationWithFillAndStroke(annotation);
        }
    }

    /**
     * temp is used only outside path mode; in path mode the curve points extend the pending path.
     */
    public final void addCurve(PointF2[] curves) {
        final BlankElement temp = new BlankElement();
        if (pathOpen) {
            this.ensurePathStarted();
            currentPath.addCurvePoints(GeometryConverter.convert(curves));
        } else {
            temp.addCurvePoints(GeometryConverter.convert(curves));
            appendPath(temp);
        }
    }

    public final void appendContainer(CanvasElement containerElement) {
        this.container.addChild(containerElement);
    }

    /**
     * First pads an empty container from the context, then removes root children that are groups
     * with no children.
     */
    public final CanvasElement getCleanedTempContainer() {
        restoreContainerState();
        int count = this.tempContainer.getChildCount();
        // After a removal the next node shifts into slot i, so i and count both drop by one. With
        // children [empty, B], removing at i=0 sets i to -1 and count to 1, so B is checked next
        // at index 0.
        for (int i = 0; i < count; i++) {
            ContentNode node = this.tempContainer.getChild(i);
            ContainerNode group = TypeCast.tryCast(node, ContainerNode.class);
            // drop groups that ended up without children
            if (group != null && group.getChildCount() == 0) {
                this.tempContainer.removeNode(node);
                count--;
                i--;
            }
        }
        return this.tempContainer;
    }

    /**
     * Stamps the current context matrix on the annotation, so every helper below uses the
     * transform that is active at call time.
     */
    protected final void appendTransformedAnnotation(Annotation2 annotation) {
        annotation.setMatrix(context.getMatrix());
        container.addNode((ContentNode) annotation);
    }

    /**
     * Pen only.
     */
    private void appendAnnotationWithStroke(Annotation2 annotation) {
        annotation.setPen(getFillColor());
        appendTransformedAnnotation(annotation);
    }

    /**
     * Pen and brush, with no depth.
     */
    private void appendAnnotation(Annotation2 annotation) {
        annotation.setPen(getFillColor());
        annotation.setBrush(getFillPattern());
        appendTransformedAnnotation(annotation);
    }

    /**
     * Pen, brush and the context depth.
     */
    private void appendAnnotationWithFillAndStroke(Annotation2 annotation) {
        annotation.setPen(getFillColor());
        annotation.setBrush(getFillPattern());
        annotation.setDepth(context.getDepth());
        appendTransformedAnnotation(annotation);
    }

    /**
     * Wraps one path with the getFillColor pen and no brush.
     */
    protected final void appendPath(BlankElement path) {
        final Annotation2 annotation = new Annotation2();
        annotation.setPen(getFillColor());
        annotation.addShape(path);
        appendTransformedAnnotation(annotation);
    }

    /**
     * Brush only.
     */
    private void appendPathWithPattern(BlankElement path) {
        final Annotation2 annotation = new Annotation2();
        annotation.setBrush(getFillPattern());
        annotation.addShape(path);
        appendTransformedAnnotation(annotation);
    }

    /**
     * Uses the getStrokeColor pen rather than the getFillColor pen, plus the fill brush.
     */
    private void appendPathWithStrokeAndFill(BlankElement path) {
        final Annotation2 annotation = new Annotation2();
        annotation.setPen(getStrokeColor());
        annotation.setBrush(getFillPattern());
        annotation.addShape(path);
        appendTransformedAnnotation(annotation);
    }

    /**
     * Same styling as appendAnnotationWithFillAndStroke, but for a single path.
     */
    private void appendPathWithDepth(BlankElement path) {
        final Annotation2 annotation = new Annotation2();
        annotation.setPen(getFillColor());
        annotation.setBrush(getFillPattern());
        annotation.setDepth(context.getDepth());
        annotation.addShape(path);
        appendTransformedAnnotation(annotation);
    }

    /**
     * Creates the pending path only once, so repeated add calls in path mode extend the same path.
     */
    protected final void ensurePathStarted() {
        if (currentPath == null) {
            currentPath = new BlankElement();
        }
    }

    /**
     * Applies the context matrix to the group's pen and brush, adds the group to the container,
     * then nulls the group. finishPath needs a group, so path-mode calls after a flush need
     * beginPathMode again.
     */
    protected void flushGroupRender() {
        if (currentGroup.getPen() != null)
            GeometryConverter.applyMatrix(currentGroup.getPen(), context.getMatrix());
        if (currentGroup.getBrush() != null)
            GeometryConverter.applyMatrix(currentGroup.getBrush(), context.getMatrix());
        this.container.addNode((ContentNode) this.currentGroup);
        this.currentGroup = null;
    }

    /**
     * Does nothing without a pending path. The closed flag follows fill, and a matrix is attached
     * only when it is not the identity. The path then moves into the group and is cleared.
     */
    protected final void finishPath(boolean fill) {
        if (currentPath == null)
            return;
        currentPath.setClosed(fill);
        Matrix2 matrix = context.getMatrix();
        if (!matrix.isIdentity()) {
            currentPath.setMatrix(matrix);
        }
        currentGroup.addShape(currentPath);
        currentPath = null;
    }

    /**
     * Like finishPath, but the path goes into its own annotation carrying the context depth, and
     * that annotation is nested in the group.
     */
    private void finishPathWithDepth(boolean fill) {
        if (currentPath == null)
            return;
        currentPath.setClosed(fill);

        if (!context.getMatrix().isIdentity()) {
            currentPath.setMatrix(context.getMatrix());
        }
        Annotation2 annotation2 = new Annotation2();
        annotation2.setDepth(context.getDepth());
        annotation2.addShape(currentPath);
        currentGroup.addNode((ContentNode) annotation2);
        currentPath = null;
    }

    /**
     * Moves the pending path into the group without closing it.
     */
    protected final void finishPathFill() {
        finishPath(false);
    }

    /**
     * Pads an empty container before replacing it, so the old container keeps content.
     */
    protected final void refreshState() {
        restoreContainerState();
        replaceContainer();
    }

    /**
     * When the container has no children (null or zero count) and the context is not both started
     * and closed, the context's default container is added.
     */
    protected final void restoreContainerState() {
        if (container.getChildren() == null || container.getChildren().getChildCount() == 0) {
            boolean isUpdateNeeded = !context.isStarted() || !context.isClosed();
            if (isUpdateNeeded) {
                container.addChild(context.getDefaultContainer());
            }
        }
    }

    /**
     * The new canvas copies the old container's matrix and is added under the same parent. The old
     * container stays in the tree with its content, and later drawing goes to the new one.
     */
    private void replaceContainer() {
        CanvasElement canvasElement = new CanvasElement();
        canvasElement.setMatrix(container.getMatrix());
        ContainerNode parent = (ContainerNode) container.getParent();
        Logger2.check(parent != null, "Parent must be not null.");
        parent.addChild(canvasElement);
        container = canvasElement;
    }
}
