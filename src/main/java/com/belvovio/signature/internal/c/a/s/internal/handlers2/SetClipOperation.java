/*
 * Resizes the device context's window from a point record, keeping its origin and taking the
 * record's Y as the new width and X as the new height. The changed copy is then written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.PointRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetClipOperation extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        PointRecord pointRecord = (PointRecord) record;
        Rectangle2 rectangle2 = deviceContext.getWindow().copy();
        rectangle2.setWidth(pointRecord.getY());
        rectangle2.setHeight(pointRecord.getX());
        deviceContext.copyWindowTo(rectangle2.copy());
        // The matrix is rebuilt after the window changes so that later records map coordinates
        // through the new extents.
        deviceContext.updateMatrix();
    }
}
