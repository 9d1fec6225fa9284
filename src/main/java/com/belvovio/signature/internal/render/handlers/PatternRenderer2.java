/*
 * Stores the palette of a BinaryRecord in the canvas object table, keyed by the record's index.
 * Any other record type is rejected.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.BinaryRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PatternRenderer2 extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        BinaryRecord bRecord = TypeUtils.tryCast(record, BinaryRecord.class);
        if (bRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // checkBounds is not read, so this entry is written in both passes and nothing is drawn.
        scrollHandler.getCanvas().getObjectTable().put(bRecord.getIndex(), bRecord.getPalette());
    }
}
