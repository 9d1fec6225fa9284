/*
 * Builds a clip region directly from the four index fields of a color record, without reading or
 * changing the graphics or device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class ColorRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ColorRecord paletteRecord = (ColorRecord)record;
        // The fields fill the constructor's four slots in record order: start index, color index,
        // step index, end index.
        return new ClipRegion(paletteRecord.getStartIndex(), paletteRecord.getColorIndex(),
                paletteRecord.getStepIndex(), paletteRecord.getEndIndex());
    }
}
