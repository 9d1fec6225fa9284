/*
 * Forwards a record to another handler, looked up in HandlerRegistry by the record's first value,
 * and passes the same graphics and device context on to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.handlers3.HandlerRegistry;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class RecordDispatchHandler extends WmfRecordHandler {
    /**
     * Passes the record on to the handler the registry returns for it.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        IntPairRecord pair = (IntPairRecord) record;
        // The registry is queried on every call. The handler it returns receives this same record
        // object, not a new one.
        HandlerRegistry.getHandler(pair.getFirst()).render(pair, graphics, dc);
    }
}
