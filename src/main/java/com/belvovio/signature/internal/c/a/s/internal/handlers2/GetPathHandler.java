/*
 * Builds a texture brush from a bitmap carried in the record and adds it as a new object to the
 * device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class GetPathHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        BufferRecord2 record = (BufferRecord2) metafileRecord;
        RecordHeader bitmap = record.getHeader();
        // The trailer is set as the header's data before toBitmap is called, so the bitmap is
        // built with the record's trailing bytes in place.
        bitmap.setData(record.getTrailer());
        Bitmap2 bitmap2 = bitmap.toBitmap();

        context.addObject((Object) new TextureBrush2(bitmap2));
    }
}
