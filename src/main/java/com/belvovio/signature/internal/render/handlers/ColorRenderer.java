/*
 * Stores the tiles of a TileContainer in the canvas object table, keyed by the container's index.
 * No drawing takes place, and any other record type is rejected.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.TileContainer;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ColorRenderer extends ObjectRenderer {
    @Override
    public void render(final MetaObject2 record, final boolean checkBounds, final ScrollHandler scrollHandler) {
        final TileContainer colorRecord = TypeUtils.tryCast(record, TileContainer.class);
        if (colorRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(), " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        }
        // checkBounds plays no part, so the entry is written the same way in both passes.
        scrollHandler.getCanvas().getObjectTable().put(colorRecord.getIndex(), colorRecord.getTiles());
    }
}
