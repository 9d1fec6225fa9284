/*
 * Renders a DrawContext's bitmap. With checkBounds set it reports the image's region to
 * scrollToRegion; otherwise it draws the bitmap block on the canvas. Location, width and height
 * define the region in both paths.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.DrawContext;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class EllipseRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        DrawContext dcRecord = TypeUtils.tryCast(record, DrawContext.class);
        if (dcRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(), (" don't render object "), ObjectUtil.getTypeInfo(record).getName()}));
        } else if (checkBounds) {
            // The region starts at the record's location and has the record's width and height;
            // nothing is drawn in this pass.
            scrollHandler.scrollToRegion(new Rectangle2(dcRecord.getLocation(), new Size2(dcRecord.getWidth(), dcRecord.getHeight())));
        } else {
            // The bitmap is drawn at the location with the same width and height, plus the angle
            // and the inverse point's coordinates. The last three arguments are fixed at null, 0
            // and 2, the same values ImageRenderer uses.
            scrollHandler.getCanvas().drawImageBlock(
                    dcRecord.getBitmap(),
                    dcRecord.getLocation().getX(),
                    dcRecord.getLocation().getY(),
                    dcRecord.getWidth(),
                    dcRecord.getHeight(),
                    dcRecord.getAngle(),
                    dcRecord.getInverse().getX(),
                    dcRecord.getInverse().getY(),
                    null,
                    0,
                    2);
        }
    }
}
