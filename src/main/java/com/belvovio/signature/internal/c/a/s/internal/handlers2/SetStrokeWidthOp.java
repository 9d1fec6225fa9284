/*
 * Replaces the device context's palette with a new TaggedArray that keeps the old items and flags
 * and takes the record's index as its third argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.vector.TaggedArray;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetStrokeWidthOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        IndexRecord action = (IndexRecord) record;
        // Masking to 16 bits gives 0 to 65535, so -1 becomes 65535. When there is no palette, the
        // record is ignored.
        int colorIndex = (action.getIndex() & 0xffff);
        if (deviceContext.getPalette() != null) {
            deviceContext.setPalette(new TaggedArray(deviceContext.getPalette().getItems(), deviceContext.getPalette().getFlags(), colorIndex));
        }
    }
}
