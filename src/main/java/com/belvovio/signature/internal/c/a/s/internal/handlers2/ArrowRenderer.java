/*
 * Fills a region taken from the device context, widened outward by the record's column and row
 * spans, with a brush from the same context. The brush and region are looked up by the record's
 * column and row values. An affine matrix maps the region's bounds onto an enlarged rectangle, and
 * the transformed region joined with the original is filled.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.records.DimensionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class ArrowRenderer extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        DimensionRecord control = (DimensionRecord) metafileRecord;
        Brush2 fillBrush = context.getPenObject(control.getColumns());
        ClipBounds fillArea = context.getStrokeObject(control.getRows());

        // brush or fill area are not set
        if ((null == fillBrush) || (null == fillArea)) {
            return;
        }

        RectangleF2 bounds = fillArea.toBounds(graphics).getRectangle();
        // Top-left, top-right and bottom-left corners of the enlarged rectangle define the matrix;
        // bounds at (10, 20) sized 30 by 40 with spans 2 and 3 give (8, 17), (42, 17) and (8, 63).
        PointF2[] arrowCoordinates = {
                new PointF2(bounds.getLocation().getX() - control.getColSpan(), bounds.getLocation().getY() - control.getRowSpan()),
                new PointF2(bounds.getLocation().getX() - control.getColSpan() + bounds.getWidth() + control.getColSpan() * 2.0f,
                        bounds.getLocation().getY() - control.getRowSpan()),
                new PointF2(bounds.getLocation().getX() - control.getColSpan(),
                        bounds.getLocation().getY() - control.getRowSpan() + bounds.getHeight() + control.getRowSpan() * 2.0f)
        };

        Matrix2 arrowAreaMatrix = new Matrix2(bounds.getMatrix(), arrowCoordinates);
        // The matrix is applied to the result of copy(), and fillArea itself is then combined in,
        // so the filled shape covers both the transformed and the untransformed region.
        ClipBounds arrowBounds = fillArea.copy();
        arrowBounds.transform(arrowAreaMatrix);
        arrowBounds.combineWith(fillArea);

        graphics.fillRegion(fillBrush, arrowBounds);
    }

}
