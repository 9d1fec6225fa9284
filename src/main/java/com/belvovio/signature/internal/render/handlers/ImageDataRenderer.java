/*
 * Copies the palette entries carried by a raster state record into the shared palette of the
 * canvas render data, using the record's depth as the first target index. Other record types raise
 * ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.RasterState;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ImageDataRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final RasterState record = TypeUtils.cast(metaObject, RasterState.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        final Palette palette = scrollHandler.getCanvas().getRenderData().getPalette();
        // index runs upward from depth alongside i, so entry i lands at depth + i; for example,
        // depth 4 with 3 entries fills slots 4, 5 and 6. The palette must hold at least depth plus
        // that many entries, or the store throws ArrayIndexOutOfBoundsException. An empty source
        // changes nothing.
        for (int i = 0, index = record.getDepth(); i < record.getSource().getEntries().length; i++, index++) {
            palette.getEntries()[index] = record.getSource().getEntries()[i];
        }
    }
}
