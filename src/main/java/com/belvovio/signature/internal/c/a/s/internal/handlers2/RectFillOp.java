/*
 * Turns a rectangle record into a path, maps it through the graphics context transform followed by
 * the device context's combined matrix, and hands it to the world transform's applyClipBounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecord;

public class RectFillOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        ShortQuadRecord action = (ShortQuadRecord) record;

        // The edges are passed from the fourth field down to the first.
        Rectangle2 rect = Rectangle2.fromEdges(action.getFourth(), action.getThird(), action.getSecond(), action.getFirst()).copy();
        ClipBounds path = new ClipBounds(rect.copy());

        Matrix2 transform = context.getTransformMatrix();
        // RectShapeOp maps its path with the combined matrix alone, whereas this path also goes
        // through the context transform.
        transform.append(deviceContext.computeCombinedMatrix());
        path.transform(transform);

        deviceContext.getWorldTransform().applyClipBounds(path);
    }
}
