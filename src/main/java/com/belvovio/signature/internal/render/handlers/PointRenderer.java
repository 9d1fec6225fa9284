/*
 * Handles a PaletteObject's position in two ways. In the bounds pass it calls scrollTo with the
 * position. Otherwise it appends a new PathPoint at those x and y coordinates to the canvas point
 * sink.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.imaging.drawing.engine.nodes.PathPoint;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.PaletteObject;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class PointRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        PaletteObject pRecord = TypeUtils.tryCast(record, PaletteObject.class);
        if (pRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(), (" don't render object "), ObjectUtil.getTypeInfo(record).getName()}));
        } else if (checkBounds) {
            // This pass uses the single-point scrollTo, not scrollToRegion, because the record
            // carries a position and no size.
            scrollHandler.scrollTo(pRecord.getPosition());
        } else {
            // The point sink receives a new PathPoint built from x and y rather than the position
            // object itself.
            scrollHandler.getCanvas().getPointSink().add(new PathPoint(pRecord.getPosition().getX(), pRecord.getPosition().getY()));
        }
    }
}
