/*
 * Sets the device context's window origin from a size record.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord;

public class MoveToHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        SizeRecord coords = (SizeRecord) metafileRecord;
        // The record's height becomes the x coordinate and its width the y coordinate; width 5 and
        // height 8 give the origin (8, 5).
        context.setWindowOrigin(new Point3(coords.getHeight(), coords.getWidth()));
    }
}
