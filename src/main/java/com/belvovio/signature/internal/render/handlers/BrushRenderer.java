/*
 * Stores the points of a PointRecordA in the canvas object table, keyed by the record's index, and
 * draws nothing. Any other record type is rejected.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PointRecordA;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class BrushRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        PointRecordA pRecord = TypeUtils.tryCast(record, PointRecordA.class);
        if (pRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // Only the table entry changes; checkBounds is ignored, so this handler behaves the same
        // in both passes.
        scrollHandler.getCanvas().getObjectTable().put(pRecord.getIndex(), pRecord.getPoints());
    }
}
