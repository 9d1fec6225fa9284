/*
 * Repositions the device context's window from a size record and returns an empty clip region. The
 * window's size is left as it was.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class SizeRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        SizeRecord metaRecordPairShort = (SizeRecord)record;
        Rectangle2 window = context.getWindow().copy();
        // Despite the names, height is the first Point3 coordinate and width the second, and
        // together they set the window's location rather than its size.
        window.setLocation(new Point3(metaRecordPairShort.getHeight(), metaRecordPairShort.getWidth()));

        // Only this copyWindowTo call writes the edited copy back to the context.
        context.copyWindowTo(window.copy());
        return ClipRegion.createEmpty();
    }
}
