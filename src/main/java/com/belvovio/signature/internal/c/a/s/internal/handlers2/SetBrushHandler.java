/*
 * Restores a state of the device context chosen by the record's short value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortValueRecord;

public class SetBrushHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        ShortValueRecord prop = (ShortValueRecord) metafileRecord;
        // The value goes to restoreState unchanged, with no check here, and the graphics context
        // is not used.
        context.restoreState(prop.getValue());
    }
}
