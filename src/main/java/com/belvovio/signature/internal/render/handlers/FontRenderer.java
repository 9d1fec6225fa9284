/*
 * Applies a weight record by converting its thickness with ThicknessConverter and setting the
 * result as the line width of the canvas graphics. The selected flag is not read, so selected and
 * unselected records act alike. Any other record type raises ArgumentException2 naming this
 * renderer and the object's type, before the graphics are touched.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.WeightRecord;
import com.belvovio.signature.internal.engine.units.ThicknessConverter;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class FontRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final WeightRecord record = TypeUtils.cast(metaObject, WeightRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setLineWidth(ThicknessConverter.convert(record.getThickness()));
    }
}
