/*
 * Turns a bit-block transfer record into a PNG image element on the context's container, then
 * passes the record's raster operation to the base handler's applyRasterOperation. The source
 * bitmap is resolved against the context palette. Placement uses the destination rectangle and the
 * context transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord2;
import com.belvovio.signature.internal.c.a.s.internal.rendering8.BitBltHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;

public class ImageRenderer extends BitBltHandler {

    public ImageRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderStroke(BitBltRecord2 stroke, RenderContext2 context) {
        // The source rectangle pairs the source origin with the destination extents, e.g. xSrc=5,
        // ySrc=0, cxDest=100, cyDest=50 gives (5, 0, 100, 50).
        Rectangle2 geometry = new Rectangle2(stroke.getXSrc(), stroke.getYSrc(),
                stroke.getCxDest(), stroke.getCyDest());
        Rectangle2 bounds = new Rectangle2(stroke.getXDest(), stroke.getYDest(),
                stroke.getCxDest(), stroke.getCyDest());
        // A record with no source bitmap yields null here; no image element is added, but the
        // raster operation below still runs with a null bitmap.
        Bitmap2 bitmap = stroke.getSourceBitmap() != null ? stroke.getSourceBitmap()
                .toBitmap(context.getPalette()) : null;
        if (bitmap != null) {
            // Encoded as PNG the same way as elsewhere; the stream is disposed in finally even if
            // saving fails.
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
            // The image sits at the destination rectangle's location and size, under the context's
            // current transform.
            cgt.setImage(new Drawable(Point3.fromPoint(bounds.getLocation()).copy(), Size2
                    .fromSize(bounds.getSize()).copy(), p));
            cgt.setTransform(GraphicsConverter.fromMatrixValues(context.createTransform()));
            ((ElementContainer) context.getContainer()).add(cgt);
        }

        // Runs after any image element is added, with the possibly null bitmap, both rectangles,
        // white as the color argument and the record's source transform.
        applyRasterOperation(stroke.getBitBltRasterOperation(), bitmap, geometry.copy(),
                bounds.copy(), ColorValue.getWhite().copy(),
                stroke.getXformSrc().copy(), context);
    }
}
