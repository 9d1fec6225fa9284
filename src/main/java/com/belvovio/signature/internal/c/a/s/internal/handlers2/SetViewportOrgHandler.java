/*
 * Sets the device context's viewport origin from the two values of a record.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.PairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetViewportOrgHandler extends WmfRecordHandler
{
    /**
     * Set viewport ORG handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        PairRecord pair = (PairRecord) record;
        // The record's second value becomes the point's first coordinate, so first 5 and second 8
        // give Point3(8, 5). Unlike CurrentPositionHandler, no matrix update is requested here.
        dc.setViewportOrigin(new Point3(pair.getSecond(), pair.getFirst()));
    }
}
