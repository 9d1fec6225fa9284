/*
 * Moves the device context's viewport to the position carried by a two-value record, then
 * recomputes the device context's matrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPair;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class CurrentPositionHandler extends WmfRecordHandler {
    /**
     * Sets the viewport position and updates the matrix.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        ShortPair pair = (ShortPair) record;
        // The record's second value is passed first and its first value second.
        dc.getViewport().setPosition(pair.getSecond(), pair.getFirst());
        // Called after the position change, so the recomputed matrix is derived from the new
        // viewport position.
        dc.updateMatrix();
    }
}
