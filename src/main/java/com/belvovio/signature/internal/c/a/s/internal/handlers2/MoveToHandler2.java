/*
 * Moves the device context's current position to the point carried by a two-value record; moveTo
 * makes every state change, and nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.PairShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class MoveToHandler2 extends WmfRecordHandler
{
    /**
     * Moves the current position to the record's point.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        PairShortRecord pair = (PairShortRecord) record;
        // The record's second value becomes the point's first coordinate and its first value the
        // second, so first 10 and second 20 give Point3(20, 10).
        dc.moveTo(new Point3(pair.getSecond(), pair.getFirst()));
    }
}
