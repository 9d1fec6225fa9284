/*
 * Turns bitmap draws and rectangular region fills into elements that are appended to the context's
 * container: an image style for a bitmap, a filled rectangle path for a region. Each element gets
 * the context's current transform. The clip hook only widens the bounds to floats. The surface and
 * state hooks return null, and applying state does nothing. Node processing only forwards to a
 * supplied blend renderer, and the plain process and finish hooks are empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapTransform;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.BlendRenderer;

public class DefaultRenderer extends CanvasRenderer {
    @Override
    public RectangleF2 createClip(Rectangle2 bounds, RenderContext2 context) {
        // Widens the integer bounds to a float rectangle; the context is not read.
        return RectangleF2.fromRectangle(bounds);
    }

    @Override
    public ClipBounds createSurface(RenderContext2 context) {
        // No surface object is built, so every caller of this hook gets null.
        return null;
    }

    @Override
    public void applyState(GraphicsState state, RenderContext2 context) {
        // Applying state is a no-op, so graphics state affects output only through the transform
        // read from the context at draw time.
        return;
    }

    @Override
    public void drawBitmap(Bitmap2 bitmap, Rectangle2 srcRect, Rectangle2 destRect,
                           BitmapTransform transform,
                           RenderContext2 context) {
        // The bitmap is encoded as PNG into memory and its bytes are taken before the finally
        // block disposes the stream; if save throws, the stream is still disposed and the
        // exception propagates.
        MemoryStream2 stream = new MemoryStream2();
        byte[] p;
        try {
            bitmap.save(stream, ImageFormat2.getPng());
            p = stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        DrawingStyle cgt = new DrawingStyle();
        // Placement uses srcRect's location and size; destRect and the transform argument are not
        // read, so the context transform set next decides where the image lands.
        cgt.setImage(new Drawable(Point3.fromPoint(srcRect.getLocation()).copy(), Size2
                .fromSize(srcRect.getSize()).copy(), p));
        // The context's current transform is converted onto the element; the container cast below
        // throws ClassCastException if the context holds any other container type.
        cgt.setTransform(GraphicsConverter.fromMatrixValues(context.createTransform()));
        ((ElementContainer) context.getContainer()).add(cgt);
    }

    @Override
    public GraphicsState createState(RenderContext2 context) {
        return null;
    }

    @Override
    public void drawRegion(Brush2 brush, Rectangle2 bounds, RenderContext2 context) {
        // The integer bounds become a float rectangle path; the brush is converted to its fill,
        // and the path is appended to the container the same way as a bitmap element.
        GlyphPath path = GlyphPath.fromRectangle(RectangleF2.fromRectangle(bounds).copy());

        path.setTransform(GraphicsConverter.fromMatrixValues(context.createTransform()));
        path.setFill(GraphicsConverter.toDrawingObject(brush));

        ((ElementContainer) context.getContainer()).add(path);
    }

    @Override
    public Rectangle2 createBounds(ClipBounds rectangle, RenderContext2 context) {
        // An identity matrix reads the clip's rectangles untransformed; only the first is kept,
        // and a clip with no rectangles counts as EMPTY.
        RectangleF2[] rectangles = rectangle.getRectangles(new Matrix2());
        RectangleF2 r = (rectangles.length == 0 ? RectangleF2.EMPTY : rectangles[0]).copy();

        // An empty float rectangle maps to Rectangle2.EMPTY; otherwise each component is cast to
        // int, e.g. (10.0, 20.0, 30.0, 40.0) gives Rectangle2(10, 20, 30, 40).
        return RectangleF2.areEqual(r, RectangleF2.EMPTY) ?
                Rectangle2.EMPTY :
                new Rectangle2(TypeHelper.castToInt32(Float.valueOf(r.getX()), 13),
                        TypeHelper.castToInt32(Float.valueOf(r.getY()), 13),
                        TypeHelper.castToInt32(Float.valueOf(r.getWidth()), 13),
                        TypeHelper.castToInt32(Float.valueOf(r.getHeight()), 13));
    }

    @Override
    public void processNodeWith(RecordHeader node, BlendRenderer renderer, RenderContext2 context) {
        // The whole record and the same context go to the blend renderer; nothing else happens
        // here.
        renderer.process(node, context);
    }

    @Override
    public void processNode(RecordHeader node, RenderContext2 context) {
        // Plain node processing and node finishing both emit nothing.
        return;
    }

    @Override
    public void finishNode(RecordHeader node, RenderContext2 context) {
        return;
    }
}
