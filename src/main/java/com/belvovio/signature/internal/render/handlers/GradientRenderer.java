/*
 * Applies a window origin record. GeometryConverter turns its location into a float point, which
 * becomes the window origin of the canvas graphics. The selected flag is not read, so selection
 * has no effect here. Records of another type raise ArgumentException2 naming this renderer and
 * the object's type.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.engine.records6.WindowOriginRecord;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class GradientRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final WindowOriginRecord record = TypeUtils.cast(metaObject, WindowOriginRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setWindowOrigin(GeometryConverter.toPointF(record.getLocation()));
    }
}
