/*
 * Applies a count record by setting the palette size of the canvas graphics to the record's count,
 * and selection makes no difference. A metaObject of any other type raises ArgumentException2
 * naming this renderer and the object's type, and nothing is changed.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.CountRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class FillColorRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final CountRecord record = TypeUtils.cast(metaObject, CountRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setPaletteSize(record.getCount());
    }
}
