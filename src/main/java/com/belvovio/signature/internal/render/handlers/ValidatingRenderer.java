/*
 * Only checks that the record is a FillRecord and throws ArgumentException2 if it is not; it never
 * draws or stores anything.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.FillRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ValidatingRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        FillRecord fRecord = TypeUtils.tryCast(record, FillRecord.class);
        // A matching record returns at once; checkBounds and scrollHandler are never used.
        if (fRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(), (" don't render object "), ObjectUtil.getTypeInfo(record).getName()}));
        }
    }
}
