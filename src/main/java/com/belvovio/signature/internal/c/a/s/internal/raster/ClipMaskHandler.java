/*
 * Renders a masked-bitmap record. The bitmap comes from maskBitmaps, which combines the owner and
 * parent bitmaps at an offset point. Three entry points are passed as the destination points,
 * while a source rectangle, transformed by the body's transform and clipped to the bitmap, selects
 * the drawn part. The record is skipped when its header bounds, set into a writer-mode clip,
 * report as current on the graphics. State is saved before the context transform and clip are
 * combined in, and set back after drawing.
 */
package com.belvovio.signature.internal.c.a.s.internal.raster;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.rendering8.BitmapMaskHandler;
import com.belvovio.signature.internal.rendering8.CanvasRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MessageProperties;
import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;

public class ClipMaskHandler extends BitmapMaskHandler {

    public ClipMaskHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderClip(MessageProperties record, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext) context.getGraphicsContext();
        Rectangle2 rectangle = record.getHeader().getBounds().copy();
        ClipBounds clipBounds = context.getWriterMode().toClipBounds();
        clipBounds.setBounds(rectangle.copy());
        // When isCurrent reports true, the method returns before reading entries or building
        // bitmaps.
        if (clipBounds.isCurrent(graphicsContext)) {
            return;
        }
        // Exactly the first three entries are read, so a record with fewer throws
        // ArrayIndexOutOfBoundsException here.
        Point3[] points = new Point3[]{
                record.getEntries()[0].getPoint(),
                record.getEntries()[1].getPoint(),
                record.getEntries()[2].getPoint()
        };
        Rectangle2 textRect = new Rectangle2(record.getCount(), record.getMode(), record.getVersion(), record.getKind());
        Matrix2 matrix = record.getBody().getTransform();
        ClipBounds surface = new ClipBounds(textRect.copy());
        surface.setTransform(matrix);
        // The source rectangle is replaced in place by its rounded bounds under the body
        // transform.
        Rectangle2.fromRectFRounded(surface.computeBounds(graphicsContext).getRect()).copyTo(textRect);
        record.getAttachment().getFill().toColorValue();
        Bitmap2 bitmap = maskBitmaps(record.getOwner().toBitmap(context.getPalette()), record.getParent().toBitmap(context.getPalette()), new Point3(record.getPriority(), record.getSensitivity()));
        GraphicsState backupState = graphicsContext.getState();
        graphicsContext.multiplyTransform(context.createTransform(), 0);
        graphicsContext.combineClip(context.getWriterMode(), 0);
        // Intersecting with the bitmap's extent keeps the source rectangle inside the image; for
        // example, 0,0,120,80 on a 100x50 bitmap becomes 0,0,100,50.
        BitwiseOps.intersect(textRect.copy(), new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight())).copyTo(textRect);
        ImageAttributes imageAttributes = new ImageAttributes();
        // The image attributes are disposed in finally whether or not drawBitmapPoints throws.
        try {
            imageAttributes.setWrapMode(3);
            graphicsContext.setSmoothingMode(2);
            graphicsContext.setQualityMode(7);
            graphicsContext.drawBitmapPoints(bitmap, points, textRect.copy(), 2, imageAttributes);
        } finally {
            if (imageAttributes != null)
                imageAttributes.dispose();
        }
        // Setting the saved state back removes the multiplied transform and combined clip so they
        // do not carry over to later records.
        graphicsContext.setState(backupState);
    }
}
