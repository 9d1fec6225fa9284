/*
 * Turns a stretched bit-block record into a PNG image element on the context's container. The
 * source bitmap is resolved with the context palette and mirrored in place wherever the source and
 * destination extents differ in sign. It is then placed at the destination rectangle from the base
 * createRect, under the context transform. Records without a source bitmap add nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.render4;

import com.belvovio.signature.internal.c.a.s.internal.drawing2.GraphicsConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.rendering8.RectangleHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class LineRenderer extends RectangleHandler {

    public LineRenderer(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderRect(BitBltRecord bitBlt, RenderContext2 context) {
        Bitmap2 bitmap = bitBlt.getSourceBitmap() != null
                ? bitBlt.getSourceBitmap().toBitmap(context.getPalette()) : null;
        new Matrix2();

        // Source extents are compared with destination extents by sign. For example, cxSrc=100
        // with cxDest=-100 and cySrc=50 with cyDest=50 gives flipX true and flipY false, so mode 4
        // is used.
        int w1 = bitBlt.getCxSrc();
        int h1 = bitBlt.getCySrc();

        int w = bitBlt.getCxDest();
        int h = bitBlt.getCyDest();
        boolean flipX = false;
        boolean flipY = false;
        // Flip flags are only computed when a bitmap exists; the flip changes the bitmap itself
        // before encoding, so the PNG bytes already hold the mirrored image.
        if (bitmap != null) {
            flipX = MathUtil.sign(w1) != MathUtil.sign(w);
            flipY = MathUtil.sign(h1) != MathUtil.sign(h);

            // rotate-flip modes: 2 = both axes, 4 = horizontal, 6 = vertical
            if (flipX) {
                if (flipY) {
                    bitmap.rotateFlip(2);
                } else {
                    bitmap.rotateFlip(4);
                }
            } else if (flipY) {
                bitmap.rotateFlip(6);
            }
        }

        createRect(bitBlt.getXSrc(), bitBlt.getYSrc(), w1, h1).copy();
        // The destination geometry comes from the base createRect with the signed destination
        // extents.
        Rectangle2 geometry1 = createRect(bitBlt.getXDest(), bitBlt.getYDest(), w, h).copy();
        bitBlt.getXformSrc();

        // Returning here, after the rectangles are built, means a record without a source bitmap
        // adds no element.
        if (bitmap == null) {
            return;
        }

        // PNG bytes are copied out before the finally block disposes the stream, which runs even
        // if saving throws.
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
        // Location and size come from the createRect result, and the context's current transform
        // is attached before the element is appended.
        cgt.setImage(new Drawable(Point3.fromPoint(geometry1.getLocation()).copy(), Size2
                .fromSize(geometry1.getSize()).copy(), p));
        cgt.setTransform(GraphicsConverter.fromMatrixValues(context.createTransform()));
        ((ElementContainer) context.getContainer()).add(cgt);
    }
}
