/*
 * Handles a ReservedRecord's bounds. In the bounds pass it passes them to scrollToRegion.
 * Otherwise it converts the same bounds to a float rectangle and adds a full ellipse fitted to
 * that rectangle on the canvas.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.ReservedRecord;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class TextureRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        ReservedRecord rRecord = TypeUtils.tryCast(record, ReservedRecord.class);
        if (rRecord == null)
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(),
                    " don't render object ", ObjectUtil.getTypeInfo(record).getName()}));
        // Both branches read the same bounds, so the reported region always matches the rectangle
        // the ellipse is fitted to.
        if (checkBounds)
            scrollHandler.scrollToRegion(rRecord.getBounds());
        else
            scrollHandler.getCanvas().addFullEllipse(RectangleF2.fromRectangle(rRecord.getBounds()));
    }
}
