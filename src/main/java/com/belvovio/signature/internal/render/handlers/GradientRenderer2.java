/*
 * Sets the canvas origin from the padding of a PaddingRecord. Any other record type is rejected
 * with an ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PaddingRecord;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class GradientRenderer2 extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        PaddingRecord pRecord = TypeUtils.tryCast(record, PaddingRecord.class);
        if (pRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // checkBounds is ignored, so the origin is also changed during the bounds pass, which
        // affects anything rendered after this record.
        scrollHandler.getCanvas().setOrigin(pRecord.getPadding());
    }
}
