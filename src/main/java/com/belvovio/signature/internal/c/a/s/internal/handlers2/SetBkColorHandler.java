/*
 * Stores the colour of the record's item, converted to an RGB value, as the device context's
 * background colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.ItemHolder;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetBkColorHandler extends WmfRecordHandler
{
    /**
     * Set BK color handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        ItemHolder pair = (ItemHolder) record;
        // Only device-context state changes here; the graphics context passed in is not used.
        dc.setBackgroundColor(pair.getItem().getColor().toRgb());
    }
}
