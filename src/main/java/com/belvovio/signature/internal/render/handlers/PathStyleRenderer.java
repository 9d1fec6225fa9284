/*
 * Applies a point record by building an offset from its two coordinates and installing that offset
 * on the canvas graphics. The selected flag is not read. Other record types raise
 * ArgumentException2 naming this renderer and the object's type, and in that case no offset is
 * built or set.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PointInt;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PathStyleRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final PointInt record = TypeUtils.cast(metaObject, PointInt.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        final MetafileGraphics graphics = scrollHandler.getCanvas().getGraphics();
        // A new Offset is made on every call, so no offset object is shared between records here.
        final MetafileGraphics.Offset offset = new MetafileGraphics.Offset();
        offset.setTop(record.getX());
        offset.setLeft(record.getY());
        graphics.setOffset(offset);
    }
}
