/*
 * Renders drawing calls as an SVG 1.1 document streamed through an XmlWriter. The constructor
 * writes the doctype, the svg root with a viewBox the size of the canvas, and an outer group.
 * After that, each shape call writes one complete element (line, rect, ellipse or polygon), taking
 * its stroke and fill attributes from the DashedStroke and GraphicsWrapper objects made by
 * createStroke and createBrush. Transforms are kept on a stack: each non-identity one opens a g
 * element with a transform attribute, and that group stays open until popTransform or close ends
 * it, so later shapes nest inside it. close must come last; it ends any groups still open, then
 * the outer group and the root, and closes the writer.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.embedded.lib.barcode.internal.sqltypes.XmlWriterSettings;
import com.belvovio.signature.internal.embedded.lib.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.embedded.lib.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.embedded.lib.barcode.internal.collections2.GenericStack;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.embedded.lib.barcode.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Every drawing call writes straight to the writer, so the nesting of elements follows the order
 * of calls; nothing is buffered or reordered.
 */
public class SvgCanvas implements Renderer, Releasable {
    private static final float defaultDpi = 96.0F;
    private float scale = 1.0F;
    /**
     * Dots per inch of the target; scaleForDpi compares it with 96 to resize fonts before text is
     * written.
     */
    private final float dpi;
    private final FlaggedPen state;
    private final Size2 size;
    private final XmlWriter writer;
    /**
     * Holds only the arguments of the most recent translate call, not a running sum, and
     * popTransform does not reset it.
     */
    private float translateX;
    private float translateY;
    /**
     * Set by the first close, so release can skip a second close while a direct second close
     * throws.
     */
    private boolean closed;
    /**
     * Holds every transform pushed by applyTransform, identity ones included, so each pop can tell
     * whether it has a g element to end.
     */
    private GenericStack<SvgTransform> transforms;

    /**
     * The result stream must be non-null, which is checked only by a debug assertion; width and
     * height set both the stored size and the viewBox.
     */
    public SvgCanvas(int newWidth, int newHeight, AsyncStream result, float newDpi, FlaggedPen statePen) {
        Debug2.assertTrue(result != null);
        this.dpi = newDpi;
        this.state = new FlaggedPen(statePen);
        this.size = new Size2(newWidth, newHeight);
        this.transforms = new GenericStack<>();
        XmlWriterSettings settings = new XmlWriterSettings();
        settings.setIndent(true);
        settings.setEncoding(CharsetHolder.getUTF8());
        settings.setOmitXmlDeclaration(false);
        this.writer = XmlWriter.create(result, settings);
        this.writer.setIndent(true);
        this.writer.writeDocType("svg", "-//W3C//DTD SVG 1.1//EN", "http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd", (String) null);
        String name1 = "http://www.w3.org/2000/svg";
        this.writer.writeStartElement("svg", "http://www.w3.org/2000/svg");
        this.writer.writeAttributeWithNamespace("xmlns", "xlink", (String) null, "http://www.w3.org/1999/xlink");
        // With newWidth 200 and newHeight 100 the attribute reads "0 0 200 100".
        this.writer.writeAttribute("viewBox", StringHelper.format("0 0 {0} {1}", new Object[] { TypeHelper.intToString(newWidth), TypeHelper.intToString(newHeight) }));
        this.writer.writeAttribute("class", "barcode-canvas");
        this.writer.writeAttribute("version", "1.1");
        this.writer.writeAttribute("style", "shape-rendering:crispEdges;");
        // Opens the outer group that holds all drawing; it stays open until close ends it, just
        // before the svg root.
        this.writer.writeElementName("g");
        this.writer.writeAttribute("text-rendering", "geometricPrecision");
    }

    @Override
    public void release() {
        // Lets release run more than once, or after close, without the exception close throws on a
        // repeat call.
        if (!this.closed) {
            close();
        }
    }

    @Override
    public void setScale(float value) {
        this.scale = value;
    }

    @Override
    public void translate(float x, float y) {
        // Each call pushes a new transform that a matching popTransform must end; calling
        // translate twice nests two groups rather than replacing the first.
        this.translateX = x;
        this.translateY = y;
        applyTransform(SvgTransform.translate4(x, y));
    }

    @Override
    public void rotate(float angle) {
        // The rotation is about the origin of the current coordinate system, which earlier
        // translate calls have moved.
        applyTransform(SvgTransform.rotate4(angle, 0.0F, 0.0F));
    }

    public void scale(float x, float y) {
        applyTransform(SvgTransform.scale2(x, y));
    }

    // Closes the group element opened for the latest non-identity transform.
    public void popTransform() {
        // An empty stack makes this a no-op, and popping an identity transform writes nothing
        // because applyTransform opened no group for it.
        if (this.transforms.size() > 0 && !this.transforms.pop().isIdentity()) {
            this.writer.writeEndElement();
        }
    }

    @Override
    public float getTranslateX() {
        return this.translateX;
    }

    @Override
    public float getTranslateY() {
        return this.translateY;
    }

    @Override
    public Size2 getSize() {
        return this.size;
    }

    @Override
    public FlaggedPen getState() {
        return this.state;
    }

    @Override
    public void fillBackground(DrawingColor fillColor) {
        // Covers the whole canvas, from 0,0 to its stored size, with a filled rect that has no
        // stroke attributes.
        GraphicsWrapper filler = TypeHelper.<GraphicsWrapper>castTo(createBrush(fillColor.copy()), GraphicsWrapper.class);
        writeFilledRect(0.0F, 0.0F, getSize().getWidth(), getSize().getHeight(), filler);
    }

    @Override
    public GraphicsContext createBrush(DrawingColor color) {
        return new GraphicsWrapper(color.copy());
    }

    @Override
    public ShapeHandle createStroke(DrawingColor color, float strokeWidth) {
        return new DashedStroke(color.copy(), strokeWidth);
    }

    @Override
    public void fillPolygon(GraphicsContext brush, IntPoint[] polygonPoints) {
        // The brush must be one returned by createBrush, since every fill path casts it to
        // GraphicsWrapper; likewise pens must come from createStroke, as they are cast to
        // DashedStroke.
        writePolygon(TypeHelper.<GraphicsWrapper>castTo(brush, GraphicsWrapper.class), polygonPoints);
    }

    @Override
    public void fillRect(GraphicsContext brush, RectangleF2 rect) {
        GraphicsWrapper filler = TypeHelper.<GraphicsWrapper>castTo(brush, GraphicsWrapper.class);
        writeFilledRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), filler);
    }

    @Override
    public void fillRectangle(GraphicsContext fillColor, Rect2 rectangle) {
        GraphicsWrapper filler = TypeHelper.<GraphicsWrapper>castTo(fillColor, GraphicsWrapper.class);
        writeFilledRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), filler);
    }

    @Override
    public void strokeRect(ShapeHandle pen, RectangleF2 rect) {
        DashedStroke stroke = TypeHelper.<DashedStroke>castTo(pen, DashedStroke.class);
        writeStrokedRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), stroke);
    }

    @Override
    public void strokeRectangle(ShapeHandle pen, Rect2 rectangle) {
        DashedStroke stroke = TypeHelper.<DashedStroke>castTo(pen, DashedStroke.class);
        writeStrokedRect(rectangle.getX(), rectangle.getY(), rectangle.getWidth(), rectangle.getHeight(), stroke);
    }

    @Override
    public void fillEllipse(GraphicsContext brush, RectangleF2 rect) {
        GraphicsWrapper filler = TypeHelper.<GraphicsWrapper>castTo(brush, GraphicsWrapper.class);
        writeEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), filler);
    }

    @Override
    public void strokeLine(ShapeHandle pen, PointF2 startPoint, PointF2 endPoint) {
        DashedStroke stroke = TypeHelper.<DashedStroke>castTo(pen, DashedStroke.class);
        writeLine(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), stroke);
    }

    @Override
    public void strokeLinePoints(ShapeHandle pen, IntPoint startPoint, IntPoint endPoint) {
        DashedStroke stroke = TypeHelper.<DashedStroke>castTo(pen, DashedStroke.class);
        writeLine(startPoint.getX(), startPoint.getY(), endPoint.getX(), endPoint.getY(), stroke);
    }

    @Override
    public void drawTextAtPoint(String text, GraphicsFont font, GraphicsContext brush, PointF2 location) {
        drawTextAt(text, font, brush, location.getX(), location.getY());
    }

    @Override
    public void drawTextAt(String text, GraphicsFont font, GraphicsContext brush, float x, float y) {
        // Only x and y come from the caller; the layout width and height are fixed at 10000 each
        // and passed on to the path writer as the text bounds.
        RectangleF2 rect = (new RectangleF2(x, y, 10000.0F, 10000.0F)).copy();
        drawTextInRect(text, font, brush, rect);
    }

    @Override
    public void drawTextInRect(String str, GraphicsFont font, GraphicsContext brush, RectangleF2 layout) {
        GraphicsWrapper filler = TypeHelper.<GraphicsWrapper>castTo(brush, GraphicsWrapper.class);
        RectangleF2 rect = layout.copy();
        // Text drawn through this method always uses the default top-left placement, whatever the
        // layout rectangle.
        writeText(str, rect, font, filler, new TextPlacement());
    }

    public void close() {
        // A second close is rejected, so the end elements below are never written twice.
        if (this.closed) {
            throw new InvalidOperationException2("Svg canvas is already closed");
        }

        this.closed = true;

        // Ends one g element for each non-identity transform still on the stack, innermost first,
        // so a caller that skipped popTransform still gets balanced elements.
        while (this.transforms.size() > 0) {
            if (!this.transforms.pop().isIdentity()) {
                this.writer.writeEndElement();
            }
        }

        this.transforms.clear();

        // Closes the outer group and the svg root element.
        this.writer.writeEndElement();
        this.writer.writeEndElement();
        this.writer.close();
    }

    private void writeLine(float fromX, float fromY, float toX, float toY, DashedStroke stroke) {
        this.writer.writeElementName("line");
        this.writer.writeAttribute("x1", NumberFormatter.format(fromX));
        this.writer.writeAttribute("y1", NumberFormatter.format(fromY));
        this.writer.writeAttribute("x2", NumberFormatter.format(toX));
        this.writer.writeAttribute("y2", NumberFormatter.format(toY));
        // A null brush makes applyStyle write fill="none", so the line is drawn by its stroke
        // alone.
        applyStyle(stroke, (GraphicsWrapper) null);
        this.writer.writeEndElement();
    }

    private void writeStrokedRect(float x, float y, float width, float height, DashedStroke stroke) {
        writeRect(x, y, width, height, stroke, (GraphicsWrapper) null);
    }

    private void writeFilledRect(float x, float y, float width, float height, GraphicsWrapper brush) {
        // Passing no stroke means applyStyle writes no stroke attributes at all, only the fill.
        writeRect(x, y, width, height, (DashedStroke) null, brush);
    }

    private void writeRect(float x, float y, float width, float height, DashedStroke stroke, GraphicsWrapper brush) {
        this.writer.writeElementName("rect");
        this.writer.writeAttribute("x", NumberFormatter.format(x));
        this.writer.writeAttribute("y", NumberFormatter.format(y));
        this.writer.writeAttribute("width", NumberFormatter.format(width));
        this.writer.writeAttribute("height", NumberFormatter.format(height));
        applyStyle(stroke, brush);
        this.writer.writeEndElement();
    }

    private void writeText(String text, RectangleF2 bounds, GraphicsFont font, GraphicsWrapper brush, TextPlacement placement) {
        // Null or empty text writes nothing and pushes no transform.
        if (StringHelper.isNullOrEmpty(text)) {
            return;
        }
        // The font is resized for the canvas dpi before the path writer uses it.
        PathWriter pathWriter = new PathWriter(scaleForDpi(font), placement);
        // Moves the origin to the corner of the bounds so the path is written against a rectangle
        // at 0,0; the popTransform below ends that group and keeps the stack balanced.
        applyTransform(SvgTransform.translate4(bounds.getX(), bounds.getY()));
        pathWriter.writePath(this.writer, text, brush, new RectangleF2(0.0F, 0.0F, bounds.getWidth(), bounds.getHeight()));
        popTransform();
    }

    // Scales the font size by the ratio of the canvas dpi to 96 dpi.
    private GraphicsFont scaleForDpi(GraphicsFont font) {
        // At dpi 192 a font of size 10 becomes size 20; at exactly 96 the same font object is
        // returned unchanged.
        if (96.0F != this.dpi) {
            return new GraphicsFont(font.getFamily(), font.getSize() * (this.dpi / 96.0F), font.getStyle(), font
                    .getUnits());
        }
        return font;
    }

    private void writeEllipse(float x, float y, float width, float height, GraphicsWrapper brush) {
        this.writer.writeElementName("ellipse");
        // SVG ellipses take a centre and radii, so the bounding box is converted: x 10, y 20,
        // width 40, height 30 gives cx 30, cy 35, rx 20, ry 15.
        this.writer.writeAttribute("cx", NumberFormatter.format(x + width / 2.0F));
        this.writer.writeAttribute("cy", NumberFormatter.format(y + height / 2.0F));
        this.writer.writeAttribute("rx", NumberFormatter.format(width / 2.0F));
        this.writer.writeAttribute("ry", NumberFormatter.format(height / 2.0F));
        applyStyle((DashedStroke) null, brush);
        this.writer.writeEndElement();
    }

    private void writePolygon(GraphicsWrapper brush, IntPoint[] polygon) {
        this.writer.writeElementName("polygon");

        // An empty array leaves out the points attribute entirely instead of writing an empty
        // list.
        if (polygon.length > 0) {
            this.writer.writeAttribute("points", formatPoints(polygon));
        }

        // Polygons do not go through applyStyle, so they get a fill and an optional fill-opacity
        // but no stroke attributes.
        this.writer.writeAttribute("fill", brush.getState().toHex());

        if (brush.getState().hasOpacity()) {
            this.writer.writeAttribute("fill-opacity", brush.getState().getOpacityPercent());
        }

        this.writer.writeEndElement();
    }

    private void applyStyle(DashedStroke stroke, GraphicsWrapper brush) {
        if (stroke != null) {
            float defaultWidth = 1.0F;
            // A width whose magnitude is at most Float.MIN_VALUE, in practice zero, is drawn as 1
            // unit wide, and that same width also scales the dash pattern.
            float lineWidth = (MathUtil.abs(stroke.getStrokeWidth()) <= Float.MIN_VALUE) ? 1.0F : stroke.getStrokeWidth();
            float[] dashArray = stroke.getDashArray();

            if (dashArray != null && dashArray.length > 0) {
                // Dash lengths are multiples of the line width: dashes 3 and 1 at width 2 give
                // "6,2".
                StringBuilderHelper csv = new StringBuilderHelper(NumberFormatter.format((double) (dashArray[0] * lineWidth)));

                for (int i = 1; i < dashArray.length; i++) {
                    csv.append(StringHelper.concat8(new Object[] { TypeHelper.charToString(','), NumberFormatter.format((double) (dashArray[i] * lineWidth)) }));
                }

                this.writer.writeAttribute("stroke-dasharray", csv.toString());
            }

            this.writer.writeAttribute("stroke-width", NumberFormatter.format((double) lineWidth));
            writePaint(stroke.getBrush(), "stroke", "stroke-opacity");
        }

        // Runs for every styled element, so a missing brush writes fill="none" rather than leaving
        // SVG's default black fill.
        writePaint((brush == null) ? null : brush.getState(), "fill", "fill-opacity");
    }

    private void writePaint(Paint2 paint, String propertyName, String opacityName) {
        if (paint == null) {
            this.writer.writeAttribute(propertyName, "none");
        } else {
            this.writer.writeAttribute(propertyName, paint.toHex());

            // Opacity is written only when alpha is below 255, so a fully opaque paint gets just
            // the colour attribute.
            if (paint.hasOpacity()) {
                this.writer.writeAttribute(opacityName, paint.getOpacityPercent());
            }
        }
    }

    // Identity transforms are recorded but do not open a group element.
    private void applyTransform(SvgTransform transform) {
        // Pushing before the identity check keeps one stack entry per applyTransform call, which
        // popTransform and close rely on to pair pops with pushes.
        this.transforms.push(transform);

        if (transform.isIdentity()) {
            return;
        }

        this.writer.writeElementName("g");
        this.writer.writeAttribute("transform", transform.toSvgString());
    }

    private static String formatPoints(IntPoint[] points) {
        StringBuilderHelper p = new StringBuilderHelper();

        for (int lngCntr = 0; lngCntr < points.length; lngCntr++) {
            // Each point is written as "x,y " with a trailing space, so the points (0,0) and
            // (10,5) give "0,0 10,5 ".
            p.appendFormat(CultureHelper.getInvariantCulture(), "{0},{1} ", new Object[] { NumberFormatter.format((float) points[lngCntr].getX()), NumberFormatter.format((float) points[lngCntr].getY()) });
        }

        return p.toString();
    }
}
