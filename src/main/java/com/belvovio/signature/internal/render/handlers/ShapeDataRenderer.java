/*
 * Copies the palette entries from a link record's target into the shared palette of the canvas
 * render data, using the record's weight as the first target index. Other record types raise
 * ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.LinkRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ShapeDataRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final LinkRecord record = TypeUtils.cast(metaObject, LinkRecord.class);
        if (record == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        final Palette palette = scrollHandler.getCanvas().getRenderData().getPalette();
        // Entry i is written to slot weight + i; for example, weight 2 with 2 entries fills slots
        // 2 and 3. The palette must hold at least weight plus that many entries, or the store
        // throws ArrayIndexOutOfBoundsException. An empty target changes nothing.
        for (int i = 0, index = record.getWeight(); i < record.getTarget().getEntries().length; i++, index++) {
            palette.getEntries()[index] = record.getTarget().getEntries()[i];
        }
    }
}
