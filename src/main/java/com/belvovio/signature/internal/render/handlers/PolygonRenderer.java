/*
 * Wraps the payload of an ElementHeader in a new ObjectRecord as its pen and stores that wrapper
 * in the canvas object table under the header's index. Nothing is drawn, checkBounds is ignored,
 * and any other record type is rejected.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.ElementHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PolygonRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        ElementHeader pRecord = TypeUtils.tryCast(record, ElementHeader.class);
        if (pRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));

        // Unlike BitmapRenderer, this wrapper is given no explicit index; only the pen is set
        // before the wrapper is stored.
        ObjectRecord objectRecord = new ObjectRecord();
        objectRecord.setPen(pRecord.getPayload());
        scrollHandler.getCanvas().getObjectTable().put(pRecord.getIndex(), objectRecord);
    }
}
