package com.belvovio.signature.internal.rendering.internal.vector;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.external.vendor.imaging.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.external.vendor.imaging.internal.context.VectorContext;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.geometry2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.vendor.imaging.internal.sessions.PathSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

/**
 * <p>Vector Painter class.</p>
 */
public final class VectorPainter extends PathBuilder {
    private Pen2 color;
    private Brush2 fillPattern;
    private TextFont strokeStyle;
    private int colorIndex;

    /**
     * <p>Initializes a new instance of the VectorPainter class.</p>
     * @param options The rasterization options.
     */
    public VectorPainter(VectorRasterizationOptions options) {
        // The base class receives a fresh PathSink, and the drawing state starts from a
        // VectorContext built with null.
        super(new PathSink(), options);
        state = new VectorContext(null);
    }

    /**
     * <p>Sets the pen; a black pen is used when the value is null.</p>
     * @param value The value.
     */
    public void setColor(Pen2 value) {
        // A null pen falls back to black, so after any call to this setter getStrokeStyle never
        // returns null.
        if (null == value)
            value = new Pen2(Color2.Black);

        color = value;
    }

    /**
     * <p>Sets the fill brush; a white brush is used when the value is null.</p>
     * @param value The value.
     */
    public void setFillPattern(Brush2 value) {
        // A null brush falls back to white, so after any call to this setter getFillColor never
        // returns null.
        if (null == value)
            value = new Brush3(Color2.White);

        fillPattern = value;
    }

    /**
     * <p>Sets the text font; a default font of size 16 is used when the value is null.</p>
     * @param value The value.
     */
    public void setStrokeStyle(TextFont value) {
        // A null font falls back to size 16 with an identity transform and a default descriptor.
        if (null == value)
            value = new TextFont(16f, GeometryConverter.identity(0), new FontDescriptor());

        strokeStyle = value;
    }

    /**
     * <p>Sets the color index.</p>
     * @param value The value.
     */
    public void setColorIndex(int value) {
        colorIndex = value;
    }

    /**
     * <p>Appends a new container with the given transform and makes it the root.</p>
     * @param matrix The matrix.
     */
    public void appendSegment(Matrix2 matrix) {
        // The new container is attached under the current root and then becomes the root. Later
        // elements nest inside it and pick up its transform until replaceRootWithCopy steps back
        // out.
        DrawingContainer compositor = new DrawingContainer();
        root.addElement(compositor);
        compositor.setTransform(matrix);
        root = compositor;
    }

    /**
     * <p>Makes the parent container the root, unless it is the working root.</p>
     */
    public void replaceRootWithCopy() {
        // This climbs exactly one level. It never climbs to workingRoot itself, and it stays put
        // when the parent is not a DrawingContainer. Pair each appendSegment with one call here.
        DrawingContainer compositor = TypeHelper.safeCast(root.getParent(), DrawingContainer.class);
        if (compositor != null && compositor != workingRoot) {
            root = compositor;
        }
    }

    /**
     * <p>Gets the pending stroke style.</p>
     * @return The pen.
     */
    @Override
    public Pen2 getStrokeStyle() {
        return color;
    }

    /**
     * <p>Gets the pending fill style.</p>
     * @return The pen.
     */
    @Override
    public Pen2 getFillStyle() {
        // This returns the same pen as getStrokeStyle.
        return color;
    }

    /**
     * <p>Gets the pending fill color.</p>
     * @return The brush.
     */
    @Override
    public Brush2 getFillColor() {
        return fillPattern;
    }

    /**
     * <p>Gets the font information.</p>
     * @return The font information.
     */
    @Override
    public TextFont getFontInfo() {
        return strokeStyle;
    }

    /**
     * <p>Gets the text color.</p>
     * @return The text color.
     */
    @Override
    public Brush2 getTextColor() {
        // A new brush is built on every call from the current colorIndex, so a later setColorIndex
        // affects only later calls.
        return new Brush3(new Color2(colorIndex));
    }

    /**
     * <p>Adds the point as a path one unit long.</p>
     * @param point The point.
     */
    @Override
    public void addPoint(PointF point) {
        // The point becomes a horizontal segment one unit long. For example, (5,3) becomes (5,3)
        // to (6,3).
        StyledPath path = StyledPath.fromCorners(GeometryConverter.toInternalPointF(point), GeometryConverter.toInternalPointF(new PointF(point.getX() + 1f, point.getY())));
        // This uses the pen from setColor, or a black pen when setColor has not been called.
        path.setPen(color != null ? color : new Pen2(Color2.Black));
        // The path offset is taken from the pen's stroke offset.
        path.setOffset(path.getPen().getStrokeOffset());
        root.addElement((Element2) path);
    }
}
