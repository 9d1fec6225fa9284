package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntValue;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class FontLookupHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        IntValue rr = (IntValue) record;

        // The index is read as unsigned 16-bit. Anything past the table end gives an empty region
        // instead of an exception.
        if ((rr.getValue() & 0xffff) >= context.getObjectTable().length) {
            return ClipRegion.createEmpty();
        }

        // Entries that are not a RegionRecord, such as placeholder objects, give an empty region.
        RegionRecord region = TypeHelper.cast(context.getObjectTable()[rr.getValue() & 0xffff], RegionRecord.class);
        if (region != null) {
            return new ClipRegion(region.getPalette().copy().toRectangle());
        }

        return ClipRegion.createEmpty();
    }
}
