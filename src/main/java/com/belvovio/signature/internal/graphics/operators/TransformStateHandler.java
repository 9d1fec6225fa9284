/*
 * Resizes the device context's window from a point record while keeping the window's other fields,
 * then writes it back, and returns an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.PointRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class TransformStateHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        PointRecord pointRecord = (PointRecord)record;
        Rectangle2 bounds = context.getWindow().copy();
        // Axes are crossed: width takes y and height takes x, so x 30 and y 40 on a 100 by 50
        // window give width 40, height 30.
        bounds.setWidth(pointRecord.getY());
        bounds.setHeight(pointRecord.getX());
        context.copyWindowTo(bounds.copy());
        return ClipRegion.createEmpty();
    }
}
