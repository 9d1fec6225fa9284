/*
 * Applies a Dimension2 record by converting its location to a float point and setting it as the
 * view origin of the canvas graphics. When the record is selected, fit-to-height is first turned
 * on in the scroll handler. Other types raise ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.Dimension2;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class StrokeRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final Dimension2 record = TypeUtils.cast(metaObject, Dimension2.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        if (selected) {
            // The flag is only ever switched on here; unselected records leave it unchanged, while
            // the view origin is set in both cases.
            scrollHandler.setFitHeight(true);
        }
        scrollHandler.getCanvas().getGraphics().setViewOrigin(GeometryConverter.toPointF(record.getLocation()));
    }
}
