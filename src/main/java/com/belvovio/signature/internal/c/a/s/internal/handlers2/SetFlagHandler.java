/*
 * Sets the device context's poly fill mode to the record's count.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.CountFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetFlagHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        CountFlagRecord prop = (CountFlagRecord) metafileRecord;
        // The count is stored as given, with no range check here, and the graphics context is not
        // used.
        context.setPolyFillMode(prop.getCount());
    }
}
