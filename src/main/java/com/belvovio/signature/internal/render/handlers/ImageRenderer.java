/*
 * Renders a SpacerRecord as an image block. With checkBounds set, the rectangle made from the
 * record's position and size is passed to scrollToRegion. Otherwise the header data is wrapped in
 * a fresh ByteBuffers and drawn at that position with the record's angle and offset.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.SpacerRecord;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ImageRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 record, boolean checkBounds, ScrollHandler scrollHandler) {
        SpacerRecord currentRecord = TypeUtils.tryCast(record, SpacerRecord.class);
        if (currentRecord == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getTypeInfo(this).getName(), (" don't render object "), ObjectUtil.getTypeInfo(record).getName()}));
        } else if (checkBounds) {
            // Only the region is reported in this pass; no buffer is built and nothing is drawn.
            scrollHandler.scrollToRegion(new Rectangle2(currentRecord.getPosition(), new Size2(currentRecord.getWidth(), currentRecord.getHeight())));
        } else {
            // Unlike the pen built in BitmapRenderer, this buffer gets only its data; no header or
            // bit depth is set here.
            ByteBuffers pen = new ByteBuffers();
            pen.setData(currentRecord.getHeaderInfo().getData());

            // Position and size match the region in the bounds pass. The offset point supplies the
            // next two coordinates, and null, 0 and 2 are passed as fixed trailing arguments.
            scrollHandler.getCanvas().drawImageBlock(
                    pen,
                    currentRecord.getPosition().getX(),
                    currentRecord.getPosition().getY(),
                    currentRecord.getWidth(),
                    currentRecord.getHeight(),
                    currentRecord.getAngle(),
                    currentRecord.getOffset().getX(),
                    currentRecord.getOffset().getY(),
                    null,
                    0,
                    2);
        }
    }
}
