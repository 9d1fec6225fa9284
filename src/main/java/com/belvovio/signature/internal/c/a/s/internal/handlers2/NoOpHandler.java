/*
 * Accepts an empty record and draws nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.EmptyRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class NoOpHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        // The cast is the only effect: a record of any other type throws ClassCastException, and
        // the context and graphics stay unchanged.
        EmptyRecord2 eof = (EmptyRecord2) metafileRecord;
    }
}
