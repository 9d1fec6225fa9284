package com.belvovio.signature.internal.drawing.vector.render.internal.canvas;

import com.belvovio.signature.internal.drawing.vector.render.generation.TextLayout2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.drawing3.HorizontalAlignment2;
import com.belvovio.signature.internal.drawing3.RootHolder;
import com.belvovio.signature.internal.drawing3.ShapeHandle;
import com.belvovio.signature.internal.drawing3.TextPlacement;
import com.belvovio.signature.internal.drawing3.VerticalAlignment2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.FillBrush;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.FloatValue;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.KeyBase;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.LongValue;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.LongValue2;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.MatrixListener;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.MatrixTransform;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.StyledKey;
import com.belvovio.signature.internal.drawing.vector.render.internal.geometry2.TextLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TextStyle;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.TransformState;
import com.belvovio.signature.internal.c.a.b.internal.geometry2.VisibilityState;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ExtendedArrayRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FlagRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FloatRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FontRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FrameRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.HeaderRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ImageRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.IndexedRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.IntegerValueRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ItemRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ItemShortRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ListRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.LongRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ObjectArrayRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.ObjectListRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.OffsetRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.PictureRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.SecondaryArrayRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TextBlockRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TextRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.TitleRecord;
import com.belvovio.signature.internal.drawing.vector.render.internal.records2.DocumentHeader;
import com.belvovio.signature.internal.c.a.b.internal.records2.DocumentWriter;
import com.belvovio.signature.internal.drawing.vector.render.internal.records3.TransformMatrix;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing.vector.render.internal.tuples.Pair;

/**
 * Writes vector drawing content
 *
 */
public class TiffRasterWriter implements MatrixListener, Releasable {

    /**
     * canvas page size in pixels
     */
    protected Size2 size = Size2.EMPTY.copy();

    /**
     * Horizontal and vertical resolution
     */
    protected int resolution = 96;
    /**
     * Current global canvas settings
     */
    protected FlaggedPen settings = new FlaggedPen(true);
    /**
     * Current text layout engine.
     */
    protected TextLayout2 renderer = null;
    /**
     * Resource collection, used by record list
     */
    protected GenericList<KeyBase> commands = new GenericList<KeyBase>();
    /**
     * List of all drawing and state operations, essential part of vector stream
     */
    protected GenericList<Record> operations = new GenericList<Record>();
    /**
     * Currently selected fill resource
     */
    protected StyledKey fillState = null;
    /**
     * Currently selected line resource
     */
    protected FillBrush textState = null;
    /**
     * current font state
     */
    protected TextStyle strokeState = null;
    /**
     * Current color and visibility state
     */
    protected VisibilityState shadowState = null;
    /**
     * Current text color and placement state
     */
    protected TransformState spacingState = null;
    /**
     * Current line join value
     */
    protected LongValue2 lineJoin = null;
    /**
     * Current line cap mode
     */
    protected LongValue lineCap = null;
    /**
     * Current miter limit
     */
    protected FloatValue miterLimit = null;
    /**
     * Page matrix. Used for all matrix manipulations
     */
    protected MatrixTransform painter = null;

    /**
     * Ctor
     *
     * @param width Width of the canvas in pixels
     * @param height Height of the canvas in pixels
     * @param resolution Horizontal and vertical resolution
     * @param settings Global canvas  settings
     */
    public TiffRasterWriter(int width, int height, float resolution, FlaggedPen settings) {
        size = new Size2(width, height);
        // The stored resolution is rounded to a whole number, while the text layout engine below
        // receives the unrounded value.
        this.resolution = TypeHelper.convert(MathUtil.round(resolution), 14);
        this.settings = new FlaggedPen(settings);
        this.renderer = new TextLayout2(resolution, settings);
        // The writer passes itself as the matrix listener. Matrix changes reported through
        // onMatrixChanged and onMatrixChangedWithMode are then appended to operations, in order
        // with the drawing records around them.
        this.painter = new MatrixTransform(this);

        // This runs last in the constructor, so the three default stroke records are the first
        // entries of operations. Because the cached values start as null, each of these calls
        // always writes its record.
        initDefaultStates();
    }

    /**
     * Releases the text layout engine
     */
    @Override
    public void release() {
        // The null check makes repeated calls harmless; only the first call releases the engine.
        if (null != renderer) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    /**
     * Initialize default state of the canvas
     */
    protected void initDefaultStates() {
        setLineJoin(new LongValue2(1L));
        setLineCap(new LongValue(2L));
        setMiterLimit(new FloatValue(10F));
    }

    /**
     * Renders complete vector stream with all operations set for current canvas
     *
     * @param output Output vector stream
     */
    public void renderElement(AsyncStream output) {
        // The resource count given to the header is one more than the number of defined resources,
        // the same value nextResourceId would hand out next. With ids 1 to 3 in use it is 4.
        DocumentHeader header = new DocumentHeader(size.getWidth(),
                size.getHeight(), commands.size() + 1, resolution);
        DocumentWriter writer = new DocumentWriter();
        writer.write(output, header, operations);
    }

    /**
     * Clear whole canvas with given color.
     *
     * @param color Color to fill the canvas
     */
    public void setPageClip(DrawingColor color) {
        // The page is cleared by selecting fill and line from the color, then writing a rectangle
        // that covers the whole page from (0, 0) to the canvas width and height.
        applyPathState(new RootHolder(color.copy()));
        operations.append(new TitleRecord(new Rect2(0, 0, size.getWidth(), size.getHeight())));
    }

    /**
     * Draws one box onto canvas.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, defining box.
     */
    public void drawBox(GraphicsContext state, RectangleF2 rect) {
        drawBox(state, Rect2.fromRectangleF(rect.copy()).copy());
    }

    /**
     * Draws one box onto canvas.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, defining box.
     */
    public void drawBox(GraphicsContext state, Rect2 rect) {
        applyPathState(state);
        addPolygon(rectToPoints(rect.copy()));
    }

    /**
     * Draws one box onto canvas.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, defining box.
     */
    public void drawBox(ShapeHandle state, RectangleF2 rect) {
        drawBox(state, Rect2.fromRectangleF(rect.copy()).copy());
    }

    /**
     * Draws one box onto canvas.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, defining box.
     */
    public void drawBox(ShapeHandle state, Rect2 rect) {
        applyTextState(state);
        addPolygon(rectToPoints(rect.copy()));
    }

    /**
     * Draws the border of rectangle.
     *
     * @param state The current graphics state.
     * @param rect The rectangle to draw.
     */
    public void drawRectangle(GraphicsContext state, RectangleF2 rect) {
        drawRectangle(state, Rect2.fromRectangleF(rect.copy()).copy());
    }

    /**
     * Draws the border of rectangle.
     *
     * @param state The current graphics state.
     * @param rect The rectangle to draw.
     */
    public void drawRectangle(GraphicsContext state, Rect2 rect) {
        applyPathState(state);
        operations.append(new TitleRecord(rect.copy()));
    }

    /**
     * Draws the border of rectangle.
     *
     * @param state The current graphics state.
     * @param rect The rectangle to draw.
     */
    public void drawRectangle(ShapeHandle state, RectangleF2 rect) {
        drawRectangle(state, Rect2.fromRectangleF(rect.copy()).copy());
    }

    /**
     * Draws the border of rectangle.
     *
     * @param state The current graphics state.
     * @param rect The rectangle to draw.
     */
    public void drawRectangle(ShapeHandle state, Rect2 rect) {
        applyTextState(state);
        operations.append(new TitleRecord(rect.copy()));
    }

    /**
     * Draws the border of polygon.
     *
     * @param state The current graphics state.
     * @param intArray The list of points.
     */
    public void drawPolygon(GraphicsContext state, IntPoint[] intArray) {
        applyPathState(state);
        addPolygon(intArray);
    }

    /**
     * Draws the border of polygon.
     *
     * @param state The current graphics state.
     * @param intArray The list of points.
     */
    public void drawPolygon(ShapeHandle state, IntPoint[] intArray) {
        applyTextState(state);
        addPolygon(intArray);
    }

    /**
     * Draws the border of polyline.
     *
     * @param state The current graphics state.
     * @param intArray The list of points.
     */
    public void drawPolyline(ShapeHandle state, IntPoint[] intArray) {
        // Only the line state is selected. The fill state stays whatever was last selected.
        setTextState(new FillBrush(state));
        addPolyline(intArray);
    }

    /**
     * Draws one line onto canvas.
     *
     * @param state The current graphics state.
     * @param point1 One end of the line.
     * @param point2 Another end of the line.
     */
    public void drawLine(ShapeHandle state, PointF2 point1, PointF2 point2) {
        // Float end points are rounded to integer pixels before drawing.
        drawLine(state, IntPoint.roundOf(point1.copy()).copy(), IntPoint.roundOf(point2.copy()).copy());
    }

    /**
     * Draws the border of polyline.
     *
     * @param state The current graphics state.
     * @param point1 One end of the line.
     * @param point2 Another end of the line.
     */
    public void drawLine(ShapeHandle state, IntPoint point1, IntPoint point2) {
        drawPolyline(state, new IntPoint[]{point1, point2});
    }

    /**
     * Draws the border of ellipse.
     *
     * @param state The current graphics state.
     * @param rectF The rectangle, enclosing the ellipse.
     */
    public void drawEllipse(GraphicsContext state, RectangleF2 rectF) {
        drawEllipse(state, Rect2.fromRectangleF(rectF.copy()).copy());
    }

    /**
     * Draws the border of ellipse.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, enclosing the ellipse.
     */
    public void drawEllipse(GraphicsContext state, Rect2 rect) {
        applyPathState(state);
        operations.append(new HeaderRecord(rect.copy()));
    }

    /**
     * Draws the border of ellipse.
     *
     * @param state The current graphics state.
     * @param rectF The rectangle, enclosing the ellipse.
     */
    public void drawEllipse(ShapeHandle state, RectangleF2 rectF) {
        drawEllipse(state, Rect2.fromRectangleF(rectF.copy()).copy());
    }

    /**
     * Draws the border of ellipse.
     *
     * @param state The current graphics state.
     * @param rect The rectangle, enclosing the ellipse.
     */
    public void drawEllipse(ShapeHandle state, Rect2 rect) {
        applyTextState(state);
        operations.append(new HeaderRecord(rect.copy()));
    }

    /**
     * Draws text onto canvas.
     *
     * @param text The text to output.
     * @param font The font.
     * @param state The current graphics state.
     * @param point The top-left corner of text.
     */
    public void drawText(String text, GraphicsFont font, GraphicsContext state, PointF2 point) {
        text = StringHelper.trim(text, new char[0]);
        // When the trimmed text is empty, the method returns before any state record is written,
        // so the stream is left unchanged.
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }
        applyTextStyle(font, state);
        operations.append(new TextBlockRecord(text, new TextStyle(font, settings, resolution, renderer), point.copy()));
    }

    /**
     * Draws text onto canvas.
     *
     * @param text The text to output.
     * @param font The font.
     * @param state The current graphics state.
     * @param rect The bounding rectangle.
     */
    public void drawText(String text, GraphicsFont font, GraphicsContext state, RectangleF2 rect) {
        drawAlignedText(text, font, state, rect.copy(), new TextPlacement(HorizontalAlignment2.LEFT, VerticalAlignment2.TOP));
    }

    /**
     * Draws aligned text onto canvas.
     *
     * @param text The text object.
     * @param font The font.
     * @param state The current graphics state.
     * @param rect The bounding rectangle.
     * @param align The text aligning parameters.
     */
    public void drawAlignedText(String text, GraphicsFont font, GraphicsContext state, RectangleF2 rect, TextPlacement align) {
        text = StringHelper.trim(text, new char[0]);
        // When the trimmed text is empty, the method returns before any state or line fitting, so
        // the stream is left unchanged.
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }

        // Automatically split text into lines when it does not fit on the provided string and
        // when the text boundaries are provided.
        GenericList lines = TextLayout.fitLine(text, font, rect.copy(), align, renderer);

        // Only two or more fitted lines take this branch. Zero or one line falls through to the
        // single-line case, which writes the whole trimmed text in the original rectangle.
        if (1 < lines.size()) {
            // Wrapped lines do not use align here; they get the default left/top placement, and
            // each line is placed by its own rectangle from fitLine.
            applyTextStyle(font, state);

            for (int i = 0; i < lines.size(); i++) {
                Pair pair = (Pair) lines.getItem(i);
                operations.append(new TextBlockRecord((String) pair.first, new TextStyle(font, settings, resolution, renderer), ((RectangleF2) pair.second).copy(), getSpacing()));
            }
        } else {
            // Single line: apply the requested alignment
            applyTextStyle(font, state, align);
            // getSpacing is read after applyTextStyle, so the record carries the position of the
            // placement just selected.
            operations.append(new TextBlockRecord(text, new TextStyle(font, settings, resolution, renderer), rect.copy(), getSpacing()));
        }
    }

    /**
     * Draws text onto canvas.
     *
     * @param text The text to output.
     * @param font The font.
     * @param state The current graphics state.
     * @param point The top-left corner of text.
     */
    public void drawTextPath(String text, GraphicsFont font, GraphicsContext state, PointF2 point) {
        text = StringHelper.trim(text, new char[0]);
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }
        applyTextStyle(font, state);
        operations.append(new FontRecord(text, new TextStyle(font, settings, resolution, renderer), point.copy()));
    }

    /**
     * Draws text onto canvas.
     *
     * @param text The text to output.
     * @param font The font.
     * @param state The current graphics state.
     * @param rect The bounding rectangle.
     */
    public void drawTextPath(String text, GraphicsFont font, GraphicsContext state, RectangleF2 rect) {
        drawAlignedTextPath(text, font, state, rect.copy(), new TextPlacement(HorizontalAlignment2.LEFT, VerticalAlignment2.TOP));
    }

    /**
     * Draws aligned text onto canvas.
     *
     * @param text The text object.
     * @param font The font.
     * @param state The current graphics state.
     * @param rect The bounding rectangle.
     * @param align The text aligning parameters.
     */
    public void drawAlignedTextPath(String text, GraphicsFont font, GraphicsContext state, RectangleF2 rect, TextPlacement align) {
        text = StringHelper.trim(text, new char[0]);
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }

        // Automatically split text into lines when it does not fit on the provided string and
        // when the text boundaries are provided.
        GenericList lines = TextLayout.fitLine(text, font, rect.copy(), align, renderer);

        // Only two or more fitted lines take this branch. Zero or one line falls through to the
        // single-line case, which writes the whole trimmed text in the original rectangle.
        if (1 < lines.size()) {
            // Wrapped lines do not use align here; they get the default left/top placement, and
            // each line is placed by its own rectangle from fitLine.
            applyTextStyle(font, state);

            for (int i = 0; i < lines.size(); i++) {
                Pair pair = (Pair) lines.getItem(i);
                operations.append(new FontRecord((String) pair.first, new TextStyle(font, settings, resolution, renderer), ((RectangleF2) pair.second).copy(), getSpacing()));
            }
        } else {
            // Single line: apply the requested alignment
            applyTextStyle(font, state, align);
            operations.append(new FontRecord(text, new TextStyle(font, settings, resolution, renderer), rect.copy(), getSpacing()));
        }

    }

    /**
     * Applies translation to current matrix
     *
     * @param deltaX X-axis component
     * @param deltaY Y-axis component
     */
    public void translate(double deltaX, double deltaY) {
        painter.translate(deltaX, deltaY);
    }

    /**
     * Applies rotation to current matrix
     *
     * @param angle Angle to rotate on
     */
    public void rotate(float angle) {
        painter.rotate(angle);
    }

    /**
     * Applies scaling to current matrix
     *
     * @param scaleX Scaling factor along x-axis
     * @param scaleY Scaling factor along y-axis
     */
    public void scale(double scaleX, double scaleY) {
        painter.scale(scaleX, scaleY);
    }

    /**
     * Gets current matrix
     *
     * @return Transformation matrix
     */
    public TransformMatrix getSurface() {
        return painter.getMatrix();
    }

    /**
     * Gets current canvas size in pixels
     *
     * @return Current canvas size in pixels
     */
    public Size2 getSize() {
        return size;
    }

    /**
     * Gets current global canvas settings
     *
     * @return Current global settings
     */
    public FlaggedPen getSettings() {
        return settings;
    }

    /**
     * Triggers event on matrix change
     *
     * @param e New matrix
     */
    @Override
    public void onMatrixChanged(TransformMatrix e) {
        operations.append(new ListRecord(e));
    }

    /**
     * Triggers event on matrix change
     *
     * @param e New matrix
     * @param q Matrix mode value
     */
    @Override
    public void onMatrixChangedWithMode(TransformMatrix e, long q) {
        operations.append(new FrameRecord(e, q));
    }

    /**
     * Validate, whether given collection fits into internal maximum coordinates
     * limits
     *
     * @param points Collection of points to check
     * @return True, when total coordinates value does not exceed internal limit
     */
    protected boolean fitsCoordinateRange(IntPoint[] points) {
        int max = 0;
        for (IntPoint pt : points) {
            max = MathUtil.max(max, MathUtil.max(MathUtil.abs(pt.getX()), MathUtil.abs(pt.getY())));
        }
        // An empty array gives a maximum of 0 and counts as fitting. For example, a point at
        // (-40000, 12) gives 40000, which selects the second record type in addPolygon and
        // addPolyline.
        return max < 32766;
    }

    /**
     * Adds an operation onto polygon - closed 2D shape
     *
     * @param points Collection of points
     */
    protected void addPolygon(IntPoint[] points) {
        // A single point at or beyond 32766 in either axis switches the whole polygon to
        // SecondaryArrayRecord.
        if (fitsCoordinateRange(points)) {
            operations.append(new ExtendedArrayRecord(points));
        } else {
            operations.append(new SecondaryArrayRecord(points));
        }
    }

    /**
     * Adds an operation onto polyline - unclosed 2D shape
     *
     * @param points Collection of points
     */
    protected void addPolyline(IntPoint[] points) {
        // A single point at or beyond 32766 in either axis switches the whole polyline to
        // ObjectArrayRecord.
        if (fitsCoordinateRange(points)) {
            operations.append(new ObjectListRecord(points));
        } else {
            operations.append(new ObjectArrayRecord(points));
        }
    }

    /**
     * Converts rectangle into array of points
     *
     * @param rect Rectangle value to convert
     * @return The four corner points of the rectangle
     */
    protected IntPoint[] rectToPoints(Rect2 rect) {
        GenericList<IntPoint> points = new GenericList<IntPoint>();
        points.append(new IntPoint(rect.getLeft(), rect.getTop()));
        // Corners are inclusive pixels, hence the minus one. Left 10, top 20, width 5 and height 3
        // give (10,20), (14,20), (14,22) and (10,22).
        points.append(new IntPoint(rect.getLeft() + rect.getWidth() - 1, rect.getTop()));
        points.append(new IntPoint(rect.getLeft() + rect.getWidth() - 1, rect.getTop() + rect.getHeight() - 1));
        points.append(new IntPoint(rect.getLeft(), rect.getTop() + rect.getHeight() - 1));
        return (IntPoint[]) points.toArray(new IntPoint[0]);
    }

    /**
     * Assigns graphics state to internal resources
     *
     * @param context Current graphics context
     */
    protected void applyPathState(GraphicsContext context) {
        // Both the fill and the line resource are taken from the context's canvas value.
        useFillState(new StyledKey(context.getCanvas().copy()));
        setTextState(new FillBrush(context.getCanvas().copy()));
    }

    /**
     * Assigns line state and default fill state
     *
     * @param state Shape to take the line state from
     */
    protected void applyTextState(ShapeHandle state) {
        setTextState(new FillBrush(state));
        applyFillState();
    }

    /**
     * Assigns default fill state to internal resources
     */
    protected void applyFillState() {
        // Shape-based calls select this fixed fill instead of taking one from a graphics context.
        useFillState(new StyledKey(DrawingColor.predefinedColor27().copy(), true));
    }

    /**
     * Assigns default color and visibility state to internal resources
     */
    protected void applyStrokeState() {
        setPenState(new VisibilityState(DrawingColor.predefinedColor27().copy(), true));
    }

    /**
     * Assigns font and graphics state to internal resources
     *
     * @param font Font to use
     * @param context Current graphics context
     */
    protected void applyTextStyle(GraphicsFont font, GraphicsContext context) {
        applyTextStyle(font, context, new TextPlacement(HorizontalAlignment2.LEFT, VerticalAlignment2.TOP));
    }

    /**
     * Assigns font and graphics state to internal resources
     *
     * @param font Font to use
     * @param context Current graphics context
     * @param align Text aligning/transform parameters
     */
    protected void applyTextStyle(GraphicsFont font, GraphicsContext context, TextPlacement align) {
        // Records are written in this order: font resource, then the transform and placement
        // state, then the fixed color and visibility state.
        useStrokeState(new TextStyle(font, settings, resolution, renderer));
        setFont(new TransformState(context.getCanvas().copy(), align));
        applyStrokeState();
    }

    /**
     * Writes new miter limit value into stream
     *
     * @param value The new miter limit value to write
     */
    protected void setMiterLimit(FloatValue value) {
        // A record is written only when the value changes. The first call always writes, because
        // miterLimit starts as null.
        if (null != miterLimit && miterLimit.equals(value)) {
            return;
        }
        this.operations.append(new FloatRecord(value.value));
        this.miterLimit = new FloatValue(value);
    }

    /**
     * Writes new line cap value into stream
     *
     * @param value The new line cap value to write
     */
    protected void setLineCap(LongValue value) {
        // A record is written only when the value changes. The first call always writes, because
        // lineCap starts as null.
        if (null != lineCap && lineCap.equals(value)) {
            return;
        }
        this.operations.append(new IntegerValueRecord(value.value));
        this.lineCap = new LongValue(value);
    }

    /**
     * Writes new line join value into stream
     *
     * @param value The new line join value to write
     */
    protected void setLineJoin(LongValue2 value) {
        // A record is written only when the value changes. The first call always writes, because
        // lineJoin starts as null.
        if (null != lineJoin && lineJoin.equals(value)) {
            return;
        }
        this.operations.append(new LongRecord(value.value));
        this.lineJoin = new LongValue2(value);
    }

    /**
     * Gets the position value of the current text state
     *
     * @return Position value, or 0 when no text state is set
     */
    protected long getSpacing() {
        // Before any placement state has been set, text records are written with position 0.
        if (null == spacingState) {
            return 0L;
        }
        return spacingState.position;
    }

    /**
     * Writes new text color and placement state into stream
     *
     * @param value The new state to write
     */
    protected void setFont(TransformState value) {
        // When nothing is cached yet, both the ItemRecord and the OffsetRecord are written. After
        // that, only the part that differs from the cached state is written.
        if (null != spacingState && spacingState.equals(value)) {
            return;
        }

        if (null != spacingState) {
            if (!spacingState.transform.equals(TypeHelper.box(value.transform))) {
                this.operations.append(new ItemRecord(value.transform.copy()));
            }
            if (spacingState.position != value.position) {
                this.operations.append(new OffsetRecord(value.position));
            }
            this.spacingState = new TransformState(value);
        } else {
            this.operations.append(new ItemRecord(value.transform.copy()));
            this.operations.append(new OffsetRecord(value.position));
            this.spacingState = new TransformState(value);
        }
    }

    /**
     * Writes new color and visibility state into stream
     *
     * @param value The new state to write
     */
    protected void setPenState(VisibilityState value) {
        // When nothing is cached yet, both the ItemShortRecord and the FlagRecord are written.
        // After that, only the part that differs from the cached state is written.
        if (null != shadowState && shadowState.equals(value)) {
            return;
        }

        if (null != shadowState) {
            if (!shadowState.transform.equals(TypeHelper.box(value.transform))) {
                this.operations.append(new ItemShortRecord(value.transform.copy()));
            }
            if (shadowState.visible != value.visible) {
                this.operations.append(new FlagRecord(value.visible));
            }
            this.shadowState = new VisibilityState(value);
        } else {
            this.operations.append(new ItemShortRecord(value.transform.copy()));
            this.operations.append(new FlagRecord(value.visible));
            this.shadowState = new VisibilityState(value);
        }
    }

    /**
     * Writes reference to a new font state
     *
     * @param value The value to insert
     */
    protected void useStrokeState(TextStyle value) {
        // There are three outcomes. If the current font state already matches, nothing is written.
        // If an earlier resource matches, only a selection by its id is written. Otherwise a new
        // resource is defined, selected and kept in commands for reuse. Resources are never
        // removed, so an id stays valid for the whole stream.
        if (null != strokeState && strokeState.matches(value)) {
            return;
        }

        TextStyle found = findStrokeState(value);
        if (null != found) {
            this.operations.append(new IndexedRecord(found.index));
            this.strokeState = found;
        } else {
            // The id is taken before the resource is appended to commands so that it equals the
            // resource's position plus one. Appending first would skip a number.
            int index = nextResourceId();
            this.strokeState = new TextStyle(index, value);
            // The definition record is written before the IndexedRecord that selects its id. Keep
            // this order.
            this.operations.append(new ImageRecord(this.strokeState));
            this.operations.append(new IndexedRecord(index));
            this.commands.append(this.strokeState);
        }
    }

    /**
     * Locates font state in internal collection
     *
     * @param value The value to locate
     * @return Found font state
     */
    protected TextStyle findStrokeState(TextStyle value) {
        // commands holds font, line and fill resources together. The first entry whose matches
        // accepts value is taken and then cast to TextStyle.
        for (int i = 0; i < this.commands.size(); i++) {
            if (null != this.commands.getItem(i) && this.commands.getItem(i).matches(value)) {
                return TypeHelper.tryCast(this.commands.getItem(i), TextStyle.class);
            }
        }
        return null;
    }

    /**
     * Writes reference to a new line state
     *
     * @param value The value to insert
     */
    protected void setTextState(FillBrush value) {
        // This uses the same reuse scheme as useStrokeState. Nothing is written when the current
        // line state matches, a selection is written when an earlier resource matches, and
        // otherwise a definition plus a selection is written.
        if (null != textState && textState.matches(value)) {
            return;
        }

        FillBrush found = findTextState(value);
        if (null != found) {
            this.operations.append(new IndexedRecord(found.index));
            this.textState = found;
        } else {
            // The id is taken before the append to commands, so it equals the new entry's position
            // plus one.
            int index = nextResourceId();
            this.operations.append(new PictureRecord(index, value.transform.copy(), value.lineWidth, value.fillType));
            this.operations.append(new IndexedRecord(index));
            this.textState = new FillBrush(index, value.transform.copy(), value.lineWidth, value.fillType);
            this.commands.append(this.textState);
        }
    }

    /**
     * Locates line state in internal collection
     *
     * @param value The value to locate
     * @return Found line state
     */
    protected FillBrush findTextState(FillBrush value) {
        // The search runs over the shared resource list, and the first matching entry is cast to
        // FillBrush.
        for (int i = 0; i < this.commands.size(); i++) {
            if (null != this.commands.getItem(i) && this.commands.getItem(i).matches(value)) {
                return TypeHelper.tryCast(this.commands.getItem(i), FillBrush.class);
            }
        }
        return null;
    }

    /**
     * Writes reference to a new fill state
     *
     * @param value The value to insert
     */
    protected void useFillState(StyledKey value) {
        // This uses the same reuse scheme as useStrokeState. Nothing is written when the current
        // fill state matches, a selection is written when an earlier resource matches, and
        // otherwise a definition plus a selection is written.
        if (null != fillState && fillState.matches(value)) {
            return;
        }

        StyledKey found = findFillState(value);
        if (null != found) {
            this.operations.append(new IndexedRecord(found.index));
            this.fillState = found;
        } else {
            // The id is taken before the append to commands, so it equals the new entry's position
            // plus one.
            int index = nextResourceId();
            this.operations.append(new TextRecord(index, value.style.copy(), value.visible));
            this.operations.append(new IndexedRecord(index));
            this.fillState = new StyledKey(index, value.style.copy(), value.visible);
            this.commands.append(this.fillState);
        }
    }

    /**
     * Locates fill state in internal collection
     *
     * @param value The value to locate
     * @return Found fill state
     */
    protected StyledKey findFillState(StyledKey value) {
        // The search runs over the shared resource list, and the first matching entry is cast to
        // StyledKey.
        for (int i = 0; i < this.commands.size(); i++) {
            if (null != this.commands.getItem(i) && this.commands.getItem(i).matches(value)) {
                return TypeHelper.tryCast(this.commands.getItem(i), StyledKey.class);
            }
        }
        return null;
    }

    /**
     * Gets next resource number to point commands into
     *
     * @return Next resource number
     */
    protected int nextResourceId() {
        // Ids are one-based and always equal a resource's position in commands plus one, because
        // each caller takes the id just before appending the new resource. With three resources
        // defined, the next id is 4.
        return this.commands.size() + 1;
    }
}
