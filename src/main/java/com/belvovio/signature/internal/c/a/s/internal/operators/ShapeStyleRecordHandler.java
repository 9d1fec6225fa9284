/*
 * Builds a clip region from the fourth to seventh fields of a shape-style record through the
 * ClipRegion constructor, without using the graphics or device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShapeStyleRecord;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class ShapeStyleRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ShapeStyleRecord objectRecord = (ShapeStyleRecord)record;
        // The fields are passed from the seventh down to the fourth. Any other fields of the
        // record are not read.
        return new ClipRegion(objectRecord.getSeventh(), objectRecord.getSixth(), objectRecord.getFifth(), objectRecord.getFourth());
    }
}
