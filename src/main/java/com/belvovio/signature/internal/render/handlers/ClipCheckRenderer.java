/*
 * Only checks that the record is an IndexRecord. It draws nothing and stores nothing.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ClipCheckRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        IndexRecord pRecord = TypeUtils.tryCast(record, IndexRecord.class);
        // If the cast succeeds the method returns without touching scrollHandler, and checkBounds
        // is never read.
        if (pRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
    }
}
