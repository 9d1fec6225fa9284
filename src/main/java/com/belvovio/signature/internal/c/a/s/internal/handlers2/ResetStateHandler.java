/*
 * Replaces the device context's selected region with a blank bitmap the size of the clip region,
 * clears the path flag and sets the text alignment from the record.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.LengthRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class ResetStateHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        // A pending path on the old region is applied here because it must run before
        // setSelectedRegion replaces that region.
        if (context.getSelectedRegion() != null && context.hasPath()) {
            RasterOperationBase.applyRasterOp(context);
        }

        context.setSelectedRegion(new Bitmap2(context.getClipRegion().getWidth(), context.getClipRegion().getHeight()));
        context.setHasPath(false);

        LengthRecord2 align = (LengthRecord2) metafileRecord;
        context.setTextAlign(align.getByteCount());
    }
}
