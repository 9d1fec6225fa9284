/*
 * Stores the colour of the record's style, converted to an RGB value, as the device context's text
 * colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.StyleRef2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetTextColorHandler extends WmfRecordHandler
{
    /**
     * Set text color handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        StyleRef2 pair = (StyleRef2) record;
        // Only device-context state changes here; the graphics context passed in is not used.
        dc.setTextColor(pair.getStyle().getColor().toRgb());
    }
}
