/*
 * Applies a region record's region data, but only when the record's brush handle resolves to a
 * brush in the render context.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RegionRecord;
import com.belvovio.signature.internal.c.a.s.internal.operators.StrokeOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class BoxHandler extends StrokeOperation {

    public BoxHandler(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    protected void applyStroke(RegionRecord record, RenderContext2 context) {
        // When the handle resolves to null, the record is dropped without any error and its region
        // data is never applied.
        if (context.resolveBrush(record.getBrushHandle()) == null) {
            return;
        }

        record.getRegionData().apply();
    }

}
