/*
 * Turns the drawing calls of RenderingContext into a tree of scene nodes. Each pen, brush, text or
 * transform call builds a VectorPath, Layer or FontOutlines node, stamps it with the current
 * transform from the RenderState and appends it to currentLayer, which sits under a single
 * baseLayer root. Coordinates pass through the abstract toDeviceUnits before they reach a node,
 * while raw text, images, clip paths and styles go to abstract methods a subclass supplies. Pens
 * carrying the 0xFF marker on an axis are sent to the StrokeRenderer instead, and it is handed
 * this object and the extracted offset. getEntry and addEntry save and restore state and layer on
 * two parallel stacks, so they have to be called in matching pairs.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.StringUtil;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.io.BinaryStream;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.ClipRegion;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.types.Font2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PlotArea;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.types.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.drawing.model.StringFormat2;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.types.geometry.ArcTransform;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.types.geometry.GraphicsPath2;
import com.belvovio.signature.internal.rendering.core.graphics.drawing.api.types.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.c.a.css.ArcShape2;
import com.belvovio.signature.internal.c.a.c.a.css.BezierCurve;
import com.belvovio.signature.internal.c.a.c.a.css.CubicSegment;
import com.belvovio.signature.internal.c.a.c.a.css.FontOutlines;
import com.belvovio.signature.internal.c.a.c.a.css.GradientBrush;
import com.belvovio.signature.internal.rendering.core.graphics.scene.nodes.Layer;
import com.belvovio.signature.internal.c.a.c.a.css.LineSegment2;
import com.belvovio.signature.internal.c.a.c.a.css.PathSink;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import com.belvovio.signature.internal.rendering.core.graphics.scene.nodes.Renderer;
import com.belvovio.signature.internal.rendering.core.graphics.scene.nodes.SceneNode;
import com.belvovio.signature.internal.c.a.c.a.css.StrokeStyle;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;

import java.util.Stack;

abstract class AbstractGraphicsRenderer implements RenderingContext
{
    protected final int DEFAULT_SCALE = 1;

    public boolean isClipping()
    {
        return clipping;
    }

    public void setClipping(boolean clipping)
    {
        this.clipping = clipping;
    }

    /**
     * When set, brush-filled arcs, ellipses, paths and rectangles get their device-space bounds
     * passed to setOwner; pen-only shapes never do.
     */
    private boolean clipping = false;

    public void setScaleFactor(float scaleFactor)
    {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Read only by prepareBrush, where it becomes the opacity of copied gradient brushes.
     */
    private float scaleFactor = 1f;

    /**
     * Holds the transform stack, current path, stroke width, depth and clip mode; getEntry
     * replaces it with a fork and addEntry brings the earlier object back.
     */
    protected RenderState state;
    /**
     * The two stacks are pushed together in getEntry and popped together in addEntry, so their
     * sizes stay equal.
     */
    protected Stack savedStates;
    protected Stack savedLayers;
    /**
     * baseLayer is the root of the node tree; currentLayer is where every new shape is appended,
     * and getEntry moves it one level deeper.
     */
    protected Layer baseLayer;
    protected Layer currentLayer;

    /**
     * Defaults are set only by the full constructor; getWidth reports lineCap.
     */
    protected int lineCap;
    protected float lineWidth;
    protected int miterLimit;
    protected int lineJoin;

    /**
     * The 96 defaults survive only with the no-argument constructor, because the full constructor
     * overwrites both with UnitConverter.getDpi(); getX reports the horizontal value, and that
     * value is also passed to StrokeStyle.fromPen.
     */
    protected float horizontalResolution = 96.0f;

    protected float verticalResolution = 96.0f;
    protected int width;
    protected int height;
    protected ImageFormat format;
    protected ImageOrPrintOptions options;
    protected BinaryStream resources;
    protected FrameControl listener;
    /**
     * Stays null until setSurface; text creation, getPoint and dispose all dereference it.
     */
    protected DrawingSurface surface = null;
    /**
     * Receives every stroke whose pen carries the 0xFF marker, together with the offset taken from
     * that pen.
     */
    protected StrokeRenderer drawer = new LineCapDrawer();
    protected Renderer renderer;
    /**
     * Snapshot of the transform current at construction, which clearItems restores.
     */
    private ArcTransform savedTransform;

    /**
     * Leaves state, both stacks and both layers null and the resolutions at 96. Drawing methods
     * dereference state and currentLayer, so a subclass using this constructor has to set those up
     * before any drawing call.
     */
    AbstractGraphicsRenderer()
    {
    }

    public AbstractGraphicsRenderer(int width, int height, ImageFormat format,
                                    ImageOrPrintOptions options, BinaryStream resources, FrameControl listener, Renderer renderer)
    {
        // A null options argument is replaced by a default ImageOrPrintOptions, so getOptions
        // never returns null after this constructor.
        if (options == null)
            this.options = new ImageOrPrintOptions();
        else
            this.options = options;

        this.width = width;
        this.height = height;
        this.format = format;
        this.resources = resources;
        this.listener = listener;
        this.renderer = renderer;

        // The state is built first because the next line reads its initial transform into
        // savedTransform.
        this.state = new RenderState();
        this.savedTransform = this.state.getTransformStack().getCurrent();

        this.lineCap = 2;
        this.lineWidth = 1.0f;
        this.miterLimit = 4;
        this.lineJoin = 0;
        this.horizontalResolution = this.verticalResolution = UnitConverter.getDpi();

        this.savedStates = new Stack();
        this.savedLayers = new Stack();

        // Builds the root layer and the first drawing layer, so currentLayer is non-null before
        // any draw call.
        ensureLayers();

        // The listener is optional; it is given this object only after every field above is set.
        if (this.listener != null)
        {
            this.listener.setFrame(this);
        }
    }

    public int getPageWidth()
    {
        return this.width;
    }

    public int getPageHeight()
    {
        return this.height;
    }

    /**
     * Does something only while baseLayer is null: it creates a root with a transform scaled by 1
     * on both axes and one child that becomes currentLayer. Calling it again changes nothing, even
     * after getEntry has moved currentLayer.
     */
    public void ensureLayers()
    {
        if (this.baseLayer == null)
        {
            this.baseLayer = new Layer();
            ArcTransform initialTransform = new ArcTransform();
            initialTransform.scale(1, 1);
            this.baseLayer.setTransform(initialTransform);
            this.currentLayer = new Layer();
            this.baseLayer.addChild((SceneNode) this.currentLayer);
        }
    }

    @Override
    public DrawingSurface getPageSetup()
    {
        return this.surface;
    }

    public void setSurface(DrawingSurface surface)
    {
        this.surface = surface;
    }

    @Override
    public void drawText(RectangleF2 rect, String text)
    {
        // Each text gets its own Layer that carries the current transform, so the FontOutlines
        // node itself holds only device-unit bounds.
        Layer textLayer = new Layer();
        textLayer.setTransform(this.state.getTransformStack().getCurrent());
        // Backslashes in the text become forward slashes, e.g. "a\b" is stored as "a/b".
        textLayer.addChild((SceneNode)
                new FontOutlines(
                        new RectangleF2(toDeviceUnits(rect.getX()),
                                toDeviceUnits(rect.getY()),
                                toDeviceUnits(rect.getWidth()),
                                toDeviceUnits(rect.getHeight())),
                        StringUtil.replaceAll(text, "\\", "/")));
        this.currentLayer.addChild((SceneNode) textLayer);
    }

    /**
     * Throws NullPointerException if setSurface was never called.
     */
    public void disposeSurface() throws Exception
    {
        this.surface.dispose();
    }

    @Override
    public void dispose() throws Exception
    {
        disposeSurface();
    }


    /**
     * The x and y arguments are forwarded as the start and sweep angles of the arc.
     */
    @Override
    public void drawShapeAt(Pen2 pen, RectangleF2 rect, float x, float y)
    {

        drawArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), x, y);
    }

    /**
     * A marked pen goes to the stroke renderer; otherwise an arc node is added that uses only the
     * pen, with no brush.
     */
    @Override
    public void drawArc(Pen2 pen, float x, float y, float w, float h, float startAngle, float sweepAngle)
    {
        if (isDeferred(pen))
        {
            OffsetState offset = takeOffset(pen);
            drawer.drawStroke(this, offset.getX(), offset.getY(), offset.getPen(), x, y, w, h, startAngle, sweepAngle);
        }
        else
        {
            addArcShape(pen, null, x, y, w, h, startAngle, sweepAngle);
        }
    }

    /**
     * A smoothness of 0.5 gives addBezierCurve a tangent factor of 0.5 / 3, about 0.167.
     */
    @Override
    public void drawPolyline(Pen2 pen, PointF2[] points)
    {
        drawPolylineWidth(pen, points, 0.5f);
    }

    @Override
    public void drawPolylineWidth(Pen2 pen, PointF2[] points, float smoothness)
    {
        // Draws an open curve through every point: closedFlag 0 and segmentsCount set to the last
        // index, so 4 points give 3 curve segments.
        drawPolygon(pen, points, 0, points.length - 1, smoothness);
    }

    /**
     * closedFlag and segmentsCount decide which points addCurveFromPoints copies; the curve is
     * always built with closed set to false.
     */
    @Override
    public void drawPolygon(Pen2 pen, PointF2[] points, int closedFlag, int segmentsCount, float smoothness)
    {
        if (isDeferred(pen))
        {
            OffsetState offset = takeOffset(pen);
            drawer.drawStroke(this, offset.getX(), offset.getY(), offset.getPen(), points, closedFlag, segmentsCount, smoothness);
        }
        else
        {
            addCurveFromPoints(pen, points, closedFlag, segmentsCount, smoothness, false);
        }
    }

    /**
     * Adds an ellipse inscribed in the rectangle, stroked with the pen; drawRect below builds the
     * same ellipse node.
     */
    @Override
    public void drawPoint(Pen2 pen, RectangleF2 rect)
    {

        addEllipseShape(pen, null, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawRect(Pen2 pen, float x, float y, float width, float height)
    {
        addEllipseShape(pen, null, x, y, width, height);
    }

    /**
     * Every image draw ends here, through drawEllipse and drawFilledRect.
     */
    protected abstract void drawFilledRectAt(float x, float y, float width, float height, ImageLoader image);

    @Override
    public void drawLine(ImageLoader image, int x, int y)
    {

        // Draws the image at its own width and height, with its corner at (x, y).
        drawEllipse(image, x, y, image.getWidth(), image.getHeight());
    }

    public abstract void drawImageAt(ImageLoader image, PlotArea drawCurve, int imageWidth, int imageHeight,
                                     int transitionStart, int transitionEnd, int brushId);

    @Override
    public void drawImage(ImageLoader image, PlotArea area, float dx, float dy, float width, float height, int xOffset)
    {
        // The float casts truncate toward zero, e.g. dx 3.9 becomes 3 and -1.5 becomes -1.
        drawImageAt(image, area, (int) dx, (int) dy, (int) width, (int) height, xOffset);
    }

    @Override
    public void drawCurve(ImageLoader image, RectangleF2 drawMode, RectangleF2 layer, int drawElement)
    {

        // drawMode is truncated to an integer source PlotArea; layer supplies the float
        // destination position and size.
        drawImage(image, new PlotArea((int) drawMode.getX(), (int) drawMode.getY(),
                (int) drawMode.getWidth(), (int) drawMode.getHeight()), layer.getX(), layer.getY(), layer.getWidth(), layer.getHeight(), drawElement);
    }

    @Override
    public void drawEllipse(ImageLoader image, int x, int y, int width, int height)
    {

        drawFilledRectAt(x, y, width, height, image);
    }

    @Override
    public void drawFilledRect(ImageLoader image, float x, float y, float width, float height)
    {

        drawFilledRectAt(x, y, width, height, image);
    }

    @Override
    public void drawSegment(Pen2 pen, PointF2 start, PointF2 end)
    {
        // The end point goes into the width and height slots; fillRect's non-deferred path treats
        // those slots as a second point, so the result is a line from start to end.
        fillRect(pen, start.getX(), start.getY(), end.getX(), end.getY());
    }

    @Override
    public void drawIntRect(Pen2 pen, int x, int y, int width, int height)
    {

        fillRect(pen, x, y, width, height);
    }

    @Override
    public void fillRect(Pen2 pen, float x, float y, float width, float height)
    {

        // Unmarked pens add a line from (x, y) to (width, height), treating the last two values as
        // an end point: fillRect(pen, 1, 2, 5, 6) strokes (1,2) to (5,6).
        if (isDeferred(pen))
        {
            OffsetState offset = takeOffset(pen);
            drawer.drawStroke(this, offset.getX(), offset.getY(), offset.getPen(), x, y, width, height);
        }
        else
        {

            addLine(pen, x, y, width, height);
        }
    }

    @Override
    public void fillPolygon(Pen2 pen, PointF2[] points)
    {
        // The points become a GraphicsPath2 and go through drawPath, so a marked pen is still sent
        // to the stroke renderer.
        GraphicsPath2 path = new GraphicsPath2();
        path.addPoints(points);

        drawPath(pen, path);
    }

    @Override
    public void drawPath(Pen2 pen, GraphicsPath2 path)
    {
        if (isDeferred(pen))
        {
            OffsetState offset = takeOffset(pen);
            drawer.drawStroke(this, offset.getX(), offset.getY(), offset.getPen(), path);
        }
        else
        {
            addPathShape(pen, null, path);
        }
    }

    /**
     * Called by setBrush and setPoint with fill mode 0 and a path holding a single rectangle.
     */
    public abstract void drawPathAt(GraphicsPath2 path, int fillMode);

    public void fillShapeAt(Pen2 pen, RectangleF2 rect, float x, float y)
    {

        // As with drawShapeAt, x and y become the start and sweep angles.
        fillArc(pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), x, y);
    }

    @Override
    public void fillArc(Pen2 pen, float x, float y, float w, float h, float startAngle, float sweepAngle)
    {

        // Goes through addClippedArc with no brush, so the clipping bounds are never set on this
        // path.
        addClippedArc(pen, null, x, y, w, h, startAngle, sweepAngle);
    }

    @Override
    public void strokePolygon(Pen2 pen, PointF2[] points)
    {

        // A null or empty array adds nothing.
        if (points == null || points.length == 0)
            return;

        // Flattens to x/y pairs: (1,2),(3,4) becomes [1,2,3,4].
        float[] polygonPoints = new float[points.length * 2];

        for (int i = 0; i < points.length; i++)
        {
            polygonPoints[i * 2] = points[i].getX();
            polygonPoints[i * 2 + 1] = points[i].getY();
        }

        addPolylineShape(pen, null, polygonPoints, 0);
    }

    @Override
    public void drawBrushed(Pen2 pen, PlotArea rectangle)
    {

        // The rectangle-shaped pen calls here and below build a rectangle node stroked by the pen;
        // fillEllipse takes this path too.
        addRectangleShape(pen, null, rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight());
    }

    @Override
    public void fillIntRect(Pen2 pen, int x, int y, int width, int height)
    {

        addRectangleShape(pen, null, x, y, width, height);
    }

    @Override
    public void fillEllipse(Pen2 pen, float x, float y, float width, float height)
    {
        addRectangleShape(pen, null, x, y, width, height);
    }

    @Override
    public void drawPoints(Pen2 pen, RectangleF2[] points)
    {
        // Each rectangle goes through fillEllipse, so every entry becomes a stroked rectangle; a
        // null array throws NullPointerException.
        for (RectangleF2 rec : points)
        {
            fillEllipse(pen, rec.getX(), rec.getY(), rec.getWidth(), rec.getHeight());
        }
    }

    @Override
    public void drawStringAt(String line, Font2 font, Brush2 brush, PointF2 location)
    {
        // Positive infinity is passed as both the width and the height limit because only a point
        // is given.
        drawTextRaw(line, font, brush, location.getX(), location.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public void drawStringAtPoint(String line, Font2 font, Brush2 brush, RectangleF2 layoutArea)
    {

        drawTextRaw(line, font, brush, layoutArea.getX(), layoutArea.getY(),
                layoutArea.getWidth(), layoutArea.getHeight(), null);
    }

    @Override
    public void drawStringFormatted(String line, Font2 font, Brush2 brush, PointF2 location, StringFormat2 format)
    {

        drawTextRaw(line, font, brush, location.getX(), location.getY(),
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    @Override
    public void drawStringPointFormatted(String line, Font2 font, Brush2 brush, RectangleF2 layoutArea, StringFormat2 format)
    {

        // A zero width or height is replaced by positive infinity before drawTextRaw: a 0 by 12
        // area gives maxWidth infinity and maxHeight 12.
        drawTextRaw(line, font, brush, layoutArea.getX(), layoutArea.getY(),
                layoutArea.getWidth() == 0 ? Float.POSITIVE_INFINITY : layoutArea.getWidth(),
                layoutArea.getHeight() == 0 ? Float.POSITIVE_INFINITY : layoutArea.getHeight(),
                format);

    }

    @Override
    public void drawStringAtXY(String line, Font2 font, Brush2 brush, float x, float y)
    {

        drawTextRaw(line, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    @Override
    public void drawStringAtXYFormatted(String line, Font2 font, Brush2 brush, float x, float y, StringFormat2 format)
    {
        drawTextRaw(line, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    @Override
    public void drawStringBrushed(String line, Font2 font, Brush2 brush, PlotArea layoutArea, StringFormat2 format)
    {

        // The PlotArea is copied into a RectangleF2 and routed through drawStringPointFormatted,
        // so its zero extents also become infinite.
        drawStringPointFormatted(line, font, brush,
                new RectangleF2(layoutArea.getX(), layoutArea.getY(), layoutArea.getWidth(), layoutArea.getHeight()),
                format);
    }

    /**
     * The one text-drawing sink; every string overload above ends here with coordinates still in
     * the caller's units.
     */
    protected abstract void drawTextRaw(String line, Font2 font, Brush2 brush, float x, float y, float maxWidth, float maxHeight, StringFormat2 format);

    @Override
    public void drawTextRun(Brush2 brush, RectangleF2 rect)

    {

        // Brush-only ellipse; with clipping on, the converted ellipse rectangle becomes the owner
        // bounds.
        addEllipseShape(null, brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawTextRect(Brush2 brush, float x, float y, float width, float height)

    {
        addEllipseShape(null, brush, x, y, width, height);
    }

    @Override
    public void fillTextPath(Brush2 brush, GraphicsPath2 path)
    {
        // Brush-only path node; with clipping on, the path's untransformed bounds become the owner
        // bounds.
        addPathShape(null, brush, path);
    }


    @Override
    public void drawTextArc(Brush2 brush, float x, float y, float width, float height,
                            float startAngle, float sweepAngle)

    {

        // Brush-only arc; with clipping on, the owner is the arc's whole bounding rectangle, not
        // the swept part.
        addClippedArc(null, brush, x, y, width, height, startAngle, sweepAngle);
    }

    @Override
    public void drawTextPolyline(Brush2 pen, PointF2[] points)
    {
        drawTextPolylineAt(pen, points, 0);
    }

    /**
     * closedMark reaches the node through setOrder, because the brush here is non-null.
     */
    public void drawTextPolylineAt(Brush2 brush, PointF2[] points, int closedMark)

    {

        if (points == null || points.length == 0)
            return;

        float[] polylinePoints = new float[points.length * 2];

        for (int i = 0; i < points.length; i++)
        {
            polylinePoints[i * 2] = points[i].getX();
            polylinePoints[i * 2 + 1] = points[i].getY();
        }

        addPolylineShape(null, brush, polylinePoints, closedMark);
    }

    @Override
    public void drawTextBrushed(Brush2 brush, PlotArea area)
    {
        // The brush-based rectangle overloads all add a filled rectangle node; a negative width
        // adds nothing.
        addRectangleShape(null, brush, area.getX(), area.getY(), area.getWidth(), area.getHeight());
    }

    @Override
    public void fillTextAt(Brush2 pen, RectangleF2 rect)

    {

        addRectangleShape(null, pen, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public void drawTextIntRect(Brush2 brush, int x, int y, int width, int height)

    {
        addRectangleShape(null, brush, x, y, width, height);

    }

    @Override
    public void fillTextRect(Brush2 pen, float x, float y, float width, float height)

    {
        addRectangleShape(null, pen, x, y, width, height);
    }

    public void fillTextsAt(Brush2 pen, RectangleF2[] positions)
    {

        // Each rectangle is filled through fillTextAt; a null array throws NullPointerException.
        for (RectangleF2 position : positions)
        {
            fillTextAt(pen, position);
        }
    }

    @Override
    public SizeF3 createLayer(String key, Font2 context)
    {
        // The four text-creation overloads return whatever SizeF3 the surface gives back; they
        // need setSurface to have been called.
        return this.surface.createText(key, context);
    }

    @Override
    public SizeF3 createLayerAt(String key, Font2 brush, PointF2 point, StringFormat2 position)
    {
        return this.surface.createTextAt(key, brush, point, position);
    }

    @Override
    public SizeF3 createLayerFrom(String key, Font2 brush, SizeF3 point, StringFormat2 position)
    {
        return this.surface.createTextFromRun(key, brush, point, position);
    }

    @Override
    public SizeF3 createLayerIndexed(String key, Font2 brush, int pen, StringFormat2 position)
    {
        return this.surface.createTextWithIndex(key, brush, pen, position);
    }

    @Override
    public void addItem(ArcTransform stroke)
    {
        addItemAt(stroke, 0);
    }

    @Override
    public void addItemAt(ArcTransform stroke, int order)
    {
        // Keeps the four linear elements as given and converts only the translation, elements 4
        // and 5, to device units before concatenating in the given order. If toDeviceUnits doubles
        // its input, a translation of (10, 5) is concatenated as (20, 10).
        float[] elements = stroke.getElements();
        ArcTransform newTransform = new ArcTransform(elements[0], elements[1],
                elements[2], elements[3], toDeviceUnits(elements[4]), toDeviceUnits(elements[5]));
        this.state.getTransformStack().concatenate(newTransform, order);
    }

    @Override
    public void clearItems()
    {
        // Resets the transform to a copy of the construction-time snapshot, so later edits to the
        // state do not reach savedTransform. With the no-argument constructor the snapshot is null
        // and nothing happens.
        if (this.savedTransform != null)
        {

            this.state.setTransform(savedTransform.getCopy());
        }
    }

    @Override
    public void addEntry(GraphicsState graphicsState)
    {
        // Restore: the argument is not consulted, and the most recent getEntry is undone by
        // popping both stacks together. An empty stack raises IllegalStateException.
        if (this.savedStates.size() == 0 || this.savedLayers.size() == 0)
        {
            throw new IllegalStateException();
        }

        this.state = (RenderState) this.savedStates.pop();
        // Later shapes go back to the parent layer; the nested layer stays in the tree with
        // whatever was drawn into it.
        this.currentLayer = (Layer) this.savedLayers.pop();
    }

    @Override
    public void setScale(float scale)
    {
        setScaleMode(scale, 0);
    }

    @Override
    public void setScaleMode(float scale, int position)
    {
        this.state.getTransformStack().scale(scale, position);
    }

    @Override
    public GraphicsState getEntry()
    {
        // Save: a new child layer is nested under the current one and becomes the drawing target,
        // and the state is pushed and replaced by its fork, so transform and stroke changes after
        // this point are undone by addEntry. The return value is always null.
        Layer layer = new Layer();

        this.currentLayer.addChild((SceneNode) layer);
        this.savedLayers.push(this.currentLayer);
        this.currentLayer = layer;

        this.savedStates.push(this.state);
        this.state = this.state.fork();
        return null;
    }

    @Override
    public void setVisible(int index, boolean clip)
    {
    }

    @Override
    public void setEnabled(int index, boolean clip)
    {
    }

    @Override
    public void setOffset(float offsetX, float offsetY)
    {
        // Unlike addItemAt, the offsets enter the transform as given, without toDeviceUnits.
        this.state.getTransformStack().translate(offsetX, offsetY);
    }

    @Override
    public void setOffsetMode(float offsetX, float offsetY, int position)
    {
        this.state.getTransformStack().translate(offsetX, offsetY, position);
    }

    @Override
    public void setBrush(PlotArea clipRect)

    {

        // Wraps the rectangle in a path and hands it to drawPathAt with fill mode 0; setPoint
        // below does the same for a RectangleF2.
        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(clipRect);
        drawPathAt(path, 0);
    }

    @Override
    public void setPoint(RectangleF2 clipRect)

    {

        GraphicsPath2 path = new GraphicsPath2();
        path.addRectangle(clipRect);
        drawPathAt(path, 0);
    }

    public void setStyleAt(ClipRegion clip, int item)
    {
        // setStyle reaches applyStyle through here with index 0.
        applyStyle(clip, item);
    }

    @Override
    public void moveBy(float scale, float skew)
    {
        moveByMode(scale, skew, 0);
    }

    @Override
    public void moveByMode(float scale, float skew, int position)
    {
        // Both values go through toDeviceUnits before the skew is applied at the given position.
        this.state.getTransformStack().skew(toDeviceUnits(scale), toDeviceUnits(skew), position);
    }

    @Override
    public ImageOrPrintOptions getOptions()
    {
        return this.options;
    }

    @Override
    public void setStyle(ClipRegion clip)
    {
        setStyleAt(clip, 0);
    }

    @Override
    public RectangleF2 getPoint()
    {
        // The surface works on the state's current path, so the result follows any state swap made
        // by getEntry or addEntry.
        return this.surface.setMode(this.state.getCurrentPath());
    }

    @Override
    public float getX()
    {
        return horizontalResolution;
    }

    @Override
    public float getY()
    {
        return verticalResolution;
    }

    /**
     * Reports the stored lineCap value.
     */
    @Override
    public int getWidth()
    {
        return lineCap;
    }

    public void setLineCap(int lineCap)
    {
        // Each branch stores the value unchanged, so any int is accepted.
        switch (lineCap)
        {
            case 2:
                this.lineCap = lineCap;
                break;
            case 3:
                this.lineCap = lineCap;
                break;
            case 1:
                this.lineCap = lineCap;
                break;
            default:
                this.lineCap = lineCap;
                break;
        }
    }

    public void setLineWidth(float lineWidth)
    {
        this.lineWidth = lineWidth;
    }


    @Override
    public void setWidth(int width)
    {
        // Writes the stroke width into the state, not into the lineWidth field, so addEntry brings
        // back the width that was current at the matching getEntry.
        this.state.setStrokeWidth(width);
    }

    @Override
    public int getHeight()
    {
        // Reports the state's depth.
        return this.state.getDepth();
    }

    public void setMiterLimit(int miterLimit)
    {
        // The value is stored as the state's clip mode.
        this.state.setClipMode(miterLimit);
    }

    @Override
    public ArcTransform getStroke()
    {
        // Reverses the translation scaling done by setTransform and addItemAt by dividing elements
        // 4 and 5 by toDeviceUnits(1). If toDeviceUnits(1) is 2, a stored translation of 20 is
        // reported as 10.
        float[] e = this.state.getTransformStack().getElements();
        return new ArcTransform(e[0], e[1], e[2], e[3], e[4] / toDeviceUnits(1), e[5] / toDeviceUnits(1));
    }

    /**
     * Reached through setStyle and setStyleAt.
     */
    protected abstract void applyStyle(ClipRegion gschFrame, int index);

    @Override
    public void setTransform(ArcTransform strokeTransform)
    {
        // Replaces the current transform instead of concatenating, converting only the translation
        // to device units.
        float[] elements = strokeTransform.getElements();
        ArcTransform newTransform = new ArcTransform(elements[0], elements[1],
                elements[2], elements[3], toDeviceUnits(elements[4]), toDeviceUnits(elements[5]));
        this.state.setTransform(newTransform);
    }


    /**
     * Applied to every coordinate, size and translation before it reaches a scene node; angles and
     * linear transform elements are never passed through it.
     */
    abstract float toDeviceUnits(float pt);

    /**
     * Pen sets the node's stroke style, built with the horizontal resolution; brush is attached as
     * a prepared copy. Either may be null, and a node with neither is still appended.
     */
    private void addArcShape(Pen2 pen, Brush2 brush, float x, float y,
                             float w, float h, float startAngle, float sweepAngle)
    {
        VectorPath arcShape = new VectorPath();
        arcShape.setTransform(this.state.getTransformStack().getCurrent());

        PathSink arcPath = new PathSink();
        ArcShape2 arc = new ArcShape2();
        arc.setOrigin(new PointF2(toDeviceUnits(x), toDeviceUnits(y)));
        arc.setSize(new SizeF3(toDeviceUnits(w), toDeviceUnits(h)));

        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);

        arcPath.addElement((SceneNode) arc);
        arcShape.addShape((SceneNode) arcPath);

        if (pen != null)
        {
            arcShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        if (brush != null)
        {
            arcShape.setChild(prepareBrush(brush));
        }

        this.currentLayer.addChild((SceneNode) arcShape);
    }

    /**
     * Same as addArcShape, except that a brush fill with clipping on also records the arc's
     * device-space bounding rectangle as owner.
     */
    private void addClippedArc(Pen2 pen, Brush2 brush, float x, float y,
                               float w, float h, float startAngle, float sweepAngle)
    {
        VectorPath arcShape = new VectorPath();
        arcShape.setTransform(this.state.getTransformStack().getCurrent());

        PathSink arcPath = new PathSink();
        ArcShape2 arc = new ArcShape2();
        arc.setOrigin(new PointF2(toDeviceUnits(x), toDeviceUnits(y)));
        arc.setSize(new SizeF3(toDeviceUnits(w), toDeviceUnits(h)));

        arc.setStartAngle(startAngle);
        arc.setSweepAngle(sweepAngle);

        arcPath.addElement((SceneNode) arc);
        arcShape.addShape((SceneNode) arcPath);

        if (pen != null)
        {
            arcShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        if (brush != null)
        {
            arcShape.setChild(prepareBrush(brush));
            if (clipping)
            {
                arcShape.setOwner(new RectangleF2(toDeviceUnits(x), toDeviceUnits(y),
                        toDeviceUnits(w), toDeviceUnits(h)));
            }
        }

        this.currentLayer.addChild((SceneNode) arcShape);
    }

    /**
     * The pen is dereferenced without a null check, so every caller passes a real pen.
     */
    private void addLine(Pen2 pen, float x0, float y0, float x1, float y1)
    {
        VectorPath lineShape = VectorPath.ofLine(new PointF2(toDeviceUnits(x0), toDeviceUnits(y0)), new PointF2(toDeviceUnits(x1), toDeviceUnits(y1)));
        lineShape.setTransform(this.state.getTransformStack().getCurrent());

        lineShape.setFill(StrokeStyle.fromPen(pen, getX()));

        this.currentLayer.addChild((SceneNode) lineShape);
    }

    private void addEllipseShape(Pen2 pen, Brush2 brush, float x, float y,
                                 float w, float h)
    {
        // The rectangle is converted once and reused both to build the ellipse and as its owner
        // bounds.
        RectangleF2 ellipseRect = new RectangleF2(toDeviceUnits(x), toDeviceUnits(y), toDeviceUnits(w), toDeviceUnits(h));

        VectorPath ellipseShape = VectorPath.ofEllipse(ellipseRect);

        ellipseShape.setTransform(this.state.getTransformStack().getCurrent());

        if (pen != null)
        {
            ellipseShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        if (brush != null)
        {
            ellipseShape.setChild(prepareBrush(brush));

            if (clipping)
            {
                ellipseShape.setOwner(ellipseRect);
            }
        }

        this.currentLayer.addChild((SceneNode) ellipseShape);
    }

    private void addPathShape(Pen2 pen, Brush2 brush, GraphicsPath2 path)
    {
        VectorPath pathShape = PathShapeFactory.fromPath(path, this);
        pathShape.setTransform(this.state.getTransformStack().getCurrent());

        if (pen != null)
        {
            pathShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        if (brush != null)
        {
            pathShape.setChild(prepareBrush(brush));
            if (clipping)
            {
                // The bounds are taken with a new identity ArcTransform, so they ignore the
                // current transform that the node itself carries.
                RectangleF2 pathBounds = path.getBounds(new ArcTransform());
                pathShape.setOwner(new RectangleF2(toDeviceUnits(pathBounds.getX()),
                        toDeviceUnits(pathBounds.getY()),
                        toDeviceUnits(pathBounds.getWidth()),
                        toDeviceUnits(pathBounds.getHeight())));
            }
        }

        this.currentLayer.addChild((SceneNode) pathShape);
    }

    private void addPolylineShape(Pen2 pen, Brush2 brush, float[] points, int closedMark)
    {

        // Fewer than two values, meaning less than one point, adds nothing.
        if (points == null || points.length < 2)
            return;

        // Converts in place; both callers pass an array they built just for this call.
        for (int i = 0; i < points.length; i++)
        {
            points[i] = toDeviceUnits(points[i]);
        }

        VectorPath polylineShape = new VectorPath();
        polylineShape.setTransform(this.state.getTransformStack().getCurrent());

        if (pen != null)
        {
            polylineShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        // closedMark reaches the node only through setOrder when a brush is given.
        if (brush != null)
        {
            polylineShape.setChild(prepareBrush(brush));
            polylineShape.setOrder(closedMark);
        }

        PathSink contour = new PathSink();
        // The contour is always marked closed, whatever closedMark holds.
        contour.setClosed(true);

        LineSegment2 segment = new LineSegment2(points);
        contour.addSegment(segment);

        polylineShape.addShape((SceneNode) contour);
        this.currentLayer.addChild((SceneNode) polylineShape);
    }

    private void addRectangleShape(Pen2 pen, Brush2 brush, float x, float y,
                                   float w, float h)
    {

        // A negative width adds no node; a negative height is not checked.
        if (w < 0)
            return;

        RectangleF2 rect = new RectangleF2(toDeviceUnits(x), toDeviceUnits(y), toDeviceUnits(w), toDeviceUnits(h));

        VectorPath rectShape = VectorPath.ofRectangle(rect);
        rectShape.setTransform(this.state.getTransformStack().getCurrent());

        if (pen != null)
        {
            rectShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        if (brush != null)
        {
            rectShape.setChild(prepareBrush(brush));
            if (clipping)
            {
                rectShape.setOwner(rect);
            }
        }

        this.currentLayer.addChild((SceneNode) rectShape);
    }

    // Packs the points back to front into a flat x/y array with room for the curve's end tangents.
    private void addCurveFromPoints(Pen2 pen, PointF2[] points, int closedFlag, int segmentsCount, float smoothness, boolean closed)
    {

        // Output layout for 4 points with closedFlag 0 and segmentsCount 3: 12 floats. pointIndex
        // starts at 4, which equals points.length, so it drops to 3 and p3 fills slots 10 and 11.
        // The loop then writes p3, p2, p1 and p0 into slots 8 down to 2, and the final step copies
        // p0 into slots 0 and 1, giving p0 p0 p1 p2 p3 p3.
        float[] curvePoints = new float[(segmentsCount + 1) * 2 + 4];

        int pointIndex = closedFlag + (segmentsCount + 1);
        int estimatedIndex = curvePoints.length;

        if (pointIndex == points.length)
        {
            pointIndex--;

            curvePoints[--estimatedIndex] = points[pointIndex].getY();
            curvePoints[--estimatedIndex] = points[pointIndex].getX();
        }

        // Stops at whichever runs out first, the free slots or the source points.
        for (; estimatedIndex > 0 && pointIndex >= 0; pointIndex--)
        {
            curvePoints[--estimatedIndex] = points[pointIndex].getY();
            curvePoints[--estimatedIndex] = points[pointIndex].getX();
        }

        // Leftover room at the front is filled with the first point, so the curve's first tangent
        // reference is its own start.
        if (estimatedIndex > 0)
        {
            curvePoints[1] = points[0].getY();
            curvePoints[0] = points[0].getX();
        }

        addBezierCurve(pen, curvePoints, smoothness, closed);
    }

    /**
     * Builds one cubic per interior point pair, with tangents scaled by smoothness / 3. The first
     * and last pairs of the array only serve as tangent neighbours and are never reached as end
     * points.
     */
    protected void addBezierCurve(Pen2 pen, float[] points, float smoothness, boolean closed)
    {
        VectorPath strokeShape = new VectorPath();
        strokeShape.setTransform(this.state.getTransformStack().getCurrent());

        if (pen != null)
        {
            strokeShape.setFill(StrokeStyle.fromPen(pen, getX()));
        }

        this.currentLayer.addChild((SceneNode) strokeShape);

        PathSink outline = new PathSink();
        outline.setClosed(closed);
        strokeShape.addShape((SceneNode) outline);

        // The curve starts at the second pair; the first pair is used only to compute the initial
        // tangent.
        float currentX = points[2];
        float currentY = points[3];

        float balance = smoothness / 3f;
        float dX = (points[4] - points[0]);
        float dY = (points[5] - points[1]);

        // First control point: p1 plus balance times (p2 - p0) in array-pair terms. With pairs
        // (0,0), (0,0), (3,0) and balance 1/6, it is (0.5, 0).
        float ctrlX1 = points[2] + balance * dX;
        float ctrlY1 = points[3] + balance * dY;
        float ctrlX2;
        float ctrlY2;

        int pointsCount = points.length;

        // With 12 floats, i takes 2, 4 and 6, producing three curves; each step reads the current,
        // next and following pairs.
        for (int i = 2; i < pointsCount - 4; i += 2)
        {
            int curIndex = i;
            float curX = points[curIndex++];
            float curY = points[curIndex++];
            float nextX = points[curIndex++];
            float nextY = points[curIndex++];
            float next2X = points[curIndex++];
            float next2Y = points[curIndex++];
            dX = (next2X - curX);
            dY = (next2Y - curY);
            // Second control point: the next point minus balance times (following - current). For
            // current (0,0), next (3,0), following (6,3) and balance 1/6, it is (2, -0.5).
            ctrlX2 = nextX - balance * dX;
            ctrlY2 = nextY - balance * dY;
            BezierCurve curve = new BezierCurve();
            // Coordinates are converted to device units only here, when the segment is built; the
            // array itself stays in caller units.
            curve.setStartPoint(new PointF2(toDeviceUnits(currentX), toDeviceUnits(currentY)));
            curve.setControl1(new PointF2(toDeviceUnits(ctrlX1), toDeviceUnits(ctrlY1)));

            curve.setControl2(new PointF2(toDeviceUnits(ctrlX2), toDeviceUnits(ctrlY2)));

            curve.setEndPoint(new PointF2(toDeviceUnits(nextX), toDeviceUnits(nextY)));
            CubicSegment curveSegment = new CubicSegment(curve);
            outline.addSegment(curveSegment);
            currentX = nextX;
            currentY = nextY;
            // The next curve's first control point mirrors ctrl2 across the shared point, so
            // consecutive segments meet with the same tangent direction.
            ctrlX1 = nextX + balance * dX;
            ctrlY1 = nextY + balance * dY;
        }
    }

    // A mode of 0xFF on either axis hands the stroke to the stroke renderer with the stored offset.
    private boolean isDeferred(Pen2 pen)
    {
        return pen.getXMode() == 0xFF || pen.getYMode() == 0xFF;
    }

    private OffsetState takeOffset(Pen2 pen)
    {
        // Only axes carrying 0xFF contribute an offset value, and that axis's mode on the caller's
        // pen is reset to 0, so the caller's pen no longer carries the marker afterwards.
        OffsetState offset = new OffsetState();
        if (pen.getXMode() == 0xFF)
        {
            offset.setX(pen.getXValue());
            pen.setXMode(0);
        }
        if (pen.getYMode() == 0xFF)
        {
            offset.setY(pen.getYValue());
            pen.setYMode(0);
        }
        // The copy is taken after the modes are cleared, so the pen given to the stroke renderer
        // carries mode 0 on each axis that was marked.
        offset.setPen((Pen2) pen.copy());
        return offset;
    }

    protected Brush2 prepareBrush(Brush2 brush)
    {

        // The node receives the result of copy(); for a GradientBrush only that result has its
        // opacity set, to scaleFactor.
        Brush2 rendered = (Brush2) brush.copy();

        if (brush instanceof GradientBrush)
        {
            ((GradientBrush) rendered).setOpacity(scaleFactor);
        }

        return rendered;
    }
}
