/*
 * Applies a Rect2 record by wrapping its size in a Size2, converting that to a float size with
 * GeometryConverter and setting it as the window extent of the canvas graphics. Selection plays no
 * part. Other record types raise ArgumentException2 naming this renderer and the object's type.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.Rect2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PatternRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final Rect2 record = TypeUtils.cast(metaObject, Rect2.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        scrollHandler.getCanvas().getGraphics().setWindowExtent(GeometryConverter.toSizeF(new Size2(record.getSize())));
    }
}
