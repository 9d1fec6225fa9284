/*
 * Builds a clip region from a region object held in the device context's object table, widened by
 * the record's spans. The record's rows value, masked to 16 bits, picks the table entry, and a
 * missing or non-region entry gives an empty region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.DimensionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.bitmap3.RegionRecord;
import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OffsetObjectBoundsHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        DimensionRecord dimensionRecord = (DimensionRecord)record;
        // Masking reads the index as unsigned, so -1 becomes 65535 and falls outside any smaller
        // table instead of indexing negatively.
        if ((dimensionRecord.getRows() & 0xFFFF) >= context.getObjectTable().length) {
            return ClipRegion.createEmpty();
        } else {
            RegionRecord regionRecord = TypeHelper.cast(context.getObjectTable()[dimensionRecord.getRows() & 0xFFFF], RegionRecord.class);
            if (regionRecord != null) {
                ShortRectangle rect = regionRecord.getPalette();
                // Each side moves outward: left 10, top 20, right 50, bottom 60 with colSpan 2 and
                // rowSpan 3 pass 8, 17, 52, 63.
                return ClipRegion.of(rect.getLeft() - dimensionRecord.getColSpan(), rect.getTop() - dimensionRecord.getRowSpan(), rect.getRight() + dimensionRecord.getColSpan(), rect.getBottom() + dimensionRecord.getRowSpan());
            } else {
                return ClipRegion.createEmpty();
            }
        }
    }
}
