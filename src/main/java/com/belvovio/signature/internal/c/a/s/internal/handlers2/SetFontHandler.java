/*
 * Selects a palette in the device context by the record's delay value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.DelayRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetFontHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        DelayRecord prop = (DelayRecord) metafileRecord;
        // The value is passed as is; nothing is drawn and the graphics context is not used.
        context.selectPalette(prop.getDelay());
    }
}
