/*
 * Renders a record by masking one bitmap with another, then transforming and clipping a source
 * rectangle and drawing the result under the context's transform and clip. As in the mask handler,
 * the record is skipped when its brush bounds, set into a writer-mode clip, report as current.
 * Graphics state is saved before the context transform and clip are combined in, and set back
 * after the draw.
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
import com.belvovio.signature.internal.c.a.s.internal.handlers.TextRecordRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ImageAttributes;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DetailedLineStyle;
import com.belvovio.signature.internal.graphics.internal.bitwise.BitwiseOps;

public class TextHandler extends TextRecordRenderer {

    public TextHandler(CanvasRenderer renderer) {
        super(renderer);
    }

    @Override
    protected void renderText(DetailedLineStyle record, RenderContext2 context) {
        GraphicsContext graphicsContext = (GraphicsContext) context.getGraphicsContext();
        Rectangle2 rectangle = record.getBrush().getBounds().copy();
        ClipBounds clipBounds = context.getWriterMode().toClipBounds();
        clipBounds.setBounds(rectangle.copy());
        if (clipBounds.isCurrent(graphicsContext)) {
            return;
        }
        // Both rectangles take their width and height from getOffsetY and getScale and differ only
        // in origin.
        Rectangle2 textRect = new Rectangle2(record.getCount(), record.getIndex(), record.getOffsetY(), record.getScale());
        Rectangle2 rectangle2 = new Rectangle2(record.getOpacity(), record.getOffsetX(), record.getOffsetY(), record.getScale());
        // The mask and shadow bitmaps are combined at the point built from getRepeat and getMode,
        // and the result's size later bounds textRect.
        Bitmap2 bitmap = BitmapMaskHandler.maskBitmaps(
                record.getMask().toBitmap(context.getPalette()),
                record.getShadow().toBitmap(context.getPalette()),
                new Point3(record.getRepeat(), record.getMode()));
        record.getStroke();
        Matrix2 matrix = record.getFont().getTransform();
        record.getClipPath().getFill().toColorValue();
        ClipBounds surface = new ClipBounds(textRect.copy());
        surface.setTransform(matrix);
        // textRect is replaced in place by the rounded bounds of itself under the font transform.
        Rectangle2.fromRectFRounded(surface.computeBounds(graphicsContext).getRect()).copyTo(textRect);
        GraphicsState backupState = graphicsContext.getState();
        // The context transform and writer-mode clip are combined in only after the state
        // snapshot, so the setState call at the end undoes them.
        graphicsContext.multiplyTransform(context.createTransform(), 0);
        graphicsContext.combineClip(context.getWriterMode(), 0);
        // Intersecting with the bitmap's extent keeps textRect inside the combined image before it
        // is used for drawing.
        BitwiseOps.intersect(textRect.copy(), new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight())).copyTo(textRect);
        ImageAttributes imageAttributes = new ImageAttributes();
        try {
            // The wrap mode and smoothing settings apply to this draw, and the attributes are
            // disposed in finally whether or not drawBitmap throws.
            imageAttributes.setWrapMode(3);
            graphicsContext.setSmoothingMode(2);
            graphicsContext.setQualityMode(7);
            // rectangle2 is passed as the rectangle argument, and the clipped textRect is passed
            // as four separate numbers.
            graphicsContext.drawBitmap(bitmap, rectangle2.copy(), textRect.getX(), textRect.getY(), textRect.getWidth(), textRect.getHeight(), 2, imageAttributes);
        } finally {
            if (imageAttributes != null)
                imageAttributes.dispose();

        }
        graphicsContext.setState(backupState);
    }
}
