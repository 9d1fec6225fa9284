/*
 * Stores the strokes of a StrokeRecord in the canvas object table, keyed by the record's index.
 * Any other record type is rejected.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.StrokeRecord;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PenRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        StrokeRecord sRecord = TypeUtils.tryCast(record, StrokeRecord.class);
        if (sRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // Nothing is drawn, and checkBounds has no effect on this store.
        scrollHandler.getCanvas().getObjectTable().put(sRecord.getIndex(), sRecord.getStrokes());
    }
}
