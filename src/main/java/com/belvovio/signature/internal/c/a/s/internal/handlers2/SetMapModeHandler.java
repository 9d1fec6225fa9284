/*
 * Stores the record's identifier as the device context's map mode.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IdentifierRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetMapModeHandler extends WmfRecordHandler
{
    /**
     * Set map mode handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        IdentifierRecord pair = (IdentifierRecord) record;
        // If the identifier is wider than 16 bits, the cast to short keeps only the low 16 bits,
        // so 0x10001 becomes 1 and 0xFFFF becomes -1.
        dc.setMapMode((short) (pair.getIdentifier()));
    }
}
