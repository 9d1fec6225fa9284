/*
 * Replaces the world transform's clip bounds with a rectangle from the record, mapped through the
 * device context's combined matrix only.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.RectRecord;

public class RectShapeOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        RectRecord action = (RectRecord) record;

        // fromEdges receives bottom, right, top and left in that order.
        Rectangle2 rect = Rectangle2.fromEdges(action.getBottom(), action.getRight(), action.getTop(), action.getLeft()).copy();

        ClipBounds clip = new ClipBounds(rect.copy());
        clip.transform(deviceContext.computeCombinedMatrix());

        // setClipBounds replaces the bounds here, whereas RectFillOp calls applyClipBounds with
        // its path.
        deviceContext.getWorldTransform().setClipBounds(clip);
    }
}
