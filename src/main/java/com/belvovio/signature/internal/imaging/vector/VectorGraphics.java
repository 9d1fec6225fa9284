/*
 * Records vector drawing by forwarding each shape, style, state and page call to a VectorPainter,
 * which holds the drawing tree. It starts either blank with a given size or preloaded with the
 * elements of a Page2, which are wrapped in one DrawingContainer and added to the painter.
 * getDocument returns a copy of the painter's root made by writing it to a temporary stream with
 * NodeSerializer and reading it back. The painter is disposed together with this object.
 */
package com.belvovio.signature.internal.imaging.vector;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.geometry2.GeometryPath;
import com.belvovio.signature.internal.geometry2.ImageEncoder;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.cache2.NodeSerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.rendering.internal.vector.VectorPainter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class VectorGraphics extends DisposableObject {
    /**
     * Holds every recorded element; it is final and created in each constructor.
     */
    private final VectorPainter rasterizer;

    /**
     * Set once at construction and read by CachedVectorImage for its width and height.
     */
    private final int width;
    private final int height;

    public VectorGraphics(int width, int height, VectorRasterizationOptions op) {
        this.width = width;
        this.height = height;
        this.rasterizer = new VectorPainter(op);
    }

    public VectorGraphics(Page2 document, VectorRasterizationOptions op) {
        this.rasterizer = new VectorPainter(op);

        DrawingContainer wrappedElement = new DrawingContainer();

        // The page's elements are added in their original order, then handed to the painter as a
        // single container.
        for (int i = 0, len = document.getElementCount(); i < len; i++) {
            wrappedElement.addElement(document.getElement(i));
        }

        // The page's dimensions are converted to int through TypeHelper.toInt32.
        this.width = TypeHelper.toInt32(document.getWidth());
        this.height = TypeHelper.toInt32(document.getHeight());

        rasterizer.addContainer(wrappedElement);
    }


    /**
     * Package-private, so only classes in this package such as CachedVectorImage can read the
     * size.
     */
    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    public void addPoint(PointF point) {
        rasterizer.addPoint(point);
    }

    public void addLine(PointF point1, PointF point2) {
        rasterizer.addLine(point1, point2);
    }

    public void addRectangle(RectangleF rectangle) {
        rasterizer.addRectangle(rectangle);
    }

    public void fillRectangle(RectangleF rectangle) {
        rasterizer.fillRectangle(rectangle);
    }

    public void addRectangleWithSize(RectangleF rectangle, SizeF size) {
        rasterizer.addRectangleWithSize(rectangle, size);
    }

    public void addCurve(Rectangle bounds, Point from, Point to) {
        rasterizer.addCurve(bounds, from, to);
    }

    public void addArc(RectangleF bounds, float startAngle, float sweepAngle) {
        rasterizer.addArc(bounds, startAngle, sweepAngle);
    }

    public void fillCurve(Rectangle bounds, Point from, Point to) {
        rasterizer.fillCurve(bounds, from, to);
    }

    public void drawCurve(Rectangle bounds, Point from, Point to) {
        rasterizer.drawCurve(bounds, from, to);
    }

    public void addEllipse(RectangleF ellipse) {
        rasterizer.addEllipse(ellipse);
    }

    public void fillArc(RectangleF bounds, float startAngle, float sweepAngle) {
        rasterizer.fillArc(bounds, startAngle, sweepAngle);
    }


    public void addPolygon(PointF[] points) {
        rasterizer.addPolygon(points);
    }

    public void fillPolygon(PointF[] points) {
        rasterizer.fillPolygon(points);
    }

    public void addPolyline(PointF[] points) {
        rasterizer.addPolyline(points);
    }

    public final void addPath(GeometryPath path) {
        rasterizer.addPath(path);
    }

    public final void fillPath(GeometryPath path) {
        rasterizer.fillPath(path);
    }

    public final void drawImage(Image image, PointF topLeft, SizeF viewBox) {
        // The image is first encoded as BMP into a memory stream, and the painter receives that
        // stream together with a rectangle at topLeft sized by viewBox.
        final MemoryStream memoryStream = ImageEncoder.encode(image, ImageFormat2.getBmp());
        final RectangleF bounds = new RectangleF(topLeft, viewBox);
        rasterizer.drawImage(bounds, memoryStream);
    }

    public final void drawString(String text, PointF topLeft) {
        rasterizer.drawString(text, topLeft, null);
    }

    public void setBrush(Pen2 value) {
        rasterizer.setColor(value);
    }

    public void setPen(Brush2 value) {
        rasterizer.setFillPattern(value);
    }

    public void setFont(TextFont value) {
        rasterizer.setStrokeStyle(value);
    }

    public final void setOpacity(int opacity){
        rasterizer.setColorIndex(opacity);
    }


    public void setClipRegion(Matrix2 geometry) {
        rasterizer.appendSegment(geometry);
    }

    // Deep-copies the element by serializing it into a stream and reading it back.
    private static Element2 transcodeStream(Element2 object) {
        // Serves only for this one round trip and is disposed in the finally block, even if save
        // or load throws.
        final TempFileStream temporaryStream = new TempFileStream();

        try {
             final NodeSerializer NodeSerializer = new NodeSerializer();
             NodeSerializer.save(temporaryStream, object);
             // Rewinds to the start so load reads the data that save just wrote instead of
             // starting at its end.
             temporaryStream.setPosition(0L);

             return NodeSerializer.load(temporaryStream);
        } finally {
            temporaryStream.dispose();
        }
    }

    public void pushState() {
        rasterizer.pushState();
    }

    public void popState() {
        rasterizer.popState();
    }

    public void beginTransparencyGroup() {
        rasterizer.beginTransparencyGroup();
    }

    public void endTransparencyGroup() {
        rasterizer.endTransparencyGroup();
    }

    public void beginPage() {
        rasterizer.beginPage();
    }

    public void endPage() {
        rasterizer.endPage();
    }

    public void resetTransform() {
        rasterizer.resetTransform();
    }

    public void flush() {
        // Replaces the painter's root with a copy of itself.
        rasterizer.replaceRootWithCopy();
    }

    public DrawingContainer getDocument() {
        // Each call serializes the current root and loads a separate copy, so the cost grows with
        // the drawing and the result does not change when drawing continues. The cast throws
        // ClassCastException if the loaded root is not a DrawingContainer.
        return (DrawingContainer) transcodeStream(rasterizer.getRoot());
    }

    @Override
    protected void releaseManagedResources() {
        // Disposes the painter before the base class releases its own resources.
        if (rasterizer != null) {
            rasterizer.dispose();
        }

        super.releaseManagedResources();
    }
}
