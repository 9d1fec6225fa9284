/*
 * Sets the device context's window origin from a record's column and row values, wrapped in a
 * Size2.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.CoordinateRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetWindowOrgHandler extends WmfRecordHandler
{
    /**
     * Set window ORG handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        CoordinateRecord pair = (CoordinateRecord) record;
        // Column is passed before row. Unlike the position handlers in this package, no matrix
        // update follows the change.
        dc.setWindowOrigin(new Size2(pair.getColumn(), pair.getRow()));
    }
}
