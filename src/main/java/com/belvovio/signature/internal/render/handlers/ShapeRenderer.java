/*
 * Applies a bounds record by setting the view extent of the canvas graphics to a size built from
 * the record location's X and Y. When the record is selected, fit-to-width is first turned on in
 * the scroll handler. Other types raise ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ShapeRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final Bounds record = TypeUtils.cast(metaObject, Bounds.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        if (selected) {
            // The flag is only ever turned on here; an unselected record leaves it as it was.
            scrollHandler.setFitWidth(true);
        }
        // The location's X serves as the width and its Y as the height, so a location of (800,
        // 600) gives an 800 by 600 view extent.
        scrollHandler.getCanvas().getGraphics().setViewExtent(GeometryConverter.toSizeF(new Size2(record.getLocation().getX(), record.getLocation().getY())));
    }
}
