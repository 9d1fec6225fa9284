/*
 * Applies a flag record by setting the map mode of the canvas graphics to the record's flags,
 * whether or not the record is selected. A metaObject of another type raises ArgumentException2,
 * whose message joins this renderer's class name, the text " don't render object " and the
 * object's type name.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class StrokeColorRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final FlagRecord record = TypeUtils.cast(metaObject, FlagRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setMapMode(record.getFlags());
    }
}
