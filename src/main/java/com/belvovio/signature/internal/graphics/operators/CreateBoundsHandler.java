package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SixShortRecord;

public class CreateBoundsHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        SixShortRecord sixShortRecord = (SixShortRecord)record;
        // Fields are taken in the order sixth, fifth, fourth, third. The first two of the six
        // values are never read here.
        return ClipRegion.of(sixShortRecord.getSixth(), sixShortRecord.getFifth(), sixShortRecord.getFourth(), sixShortRecord.getThird());
    }
}
