/*
 * Stores the record's point as the device context's current position, then recomputes its matrix;
 * nothing is drawn here.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.LowHighRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class LineToHandler extends WmfRecordHandler
{
    /**
     * Sets the current position and updates the matrix.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        LowHighRecord pair = (LowHighRecord) record;
        // getHigh is passed before getLow, so the high value supplies the first coordinate.
        dc.getCurrentPosition().setPosition(pair.getHigh(), pair.getLow());
        // Runs after the position is set, so the matrix is rebuilt from the updated position.
        dc.updateMatrix();
    }
}
