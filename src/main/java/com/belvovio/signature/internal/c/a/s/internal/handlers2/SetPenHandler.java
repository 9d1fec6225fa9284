/*
 * Sets the device context's background mode from the record's size field.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SizeFlagRecord;

public class SetPenHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        SizeFlagRecord propSetup = (SizeFlagRecord) metafileRecord;
        // TextRenderer fills the text rectangle with the background colour when this mode is 2.
        context.setBackgroundMode(propSetup.getSize());
    }
}
