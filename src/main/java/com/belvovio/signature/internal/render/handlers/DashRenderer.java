/*
 * Applies a dash record by writing its value into the X extent of the canvas graphics. The
 * selected flag is never read, so the same happens whether or not the record is selected. Any
 * other record type raises ArgumentException2 before the graphics are touched.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.records6.DashRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class DashRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final DashRecord record = TypeUtils.cast(metaObject, DashRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setExtentX(record.getValue());
    }
}
