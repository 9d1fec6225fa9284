/*
 * Handles a frame header record. When selected it scrolls to the rectangle given by the frame's X,
 * Y, width and height; otherwise it draws the frame's buffer onto the canvas. Other record types
 * raise ArgumentException2.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.engine.mapping.PointMapper;
import com.belvovio.signature.internal.c.a.a.g.records6.FrameHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.SizeConverter;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class ComplexPathRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        final FrameHeader frame = TypeUtils.cast(metaObject, FrameHeader.class);
        if (frame == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        if (selected) {
            // The same X, Y, width and height are used here and for the draw target below, so
            // selecting shows the area that drawing fills.
            scrollHandler.scrollToRegion(new Rectangle2(new Point2(frame.getX(), frame.getY()), new Size2(frame.getWidth(), frame.getHeight())));
        } else {
            // The IntRectangle takes the frame's left, top, right and bottom in that order and is
            // passed separately from the destination point and size. The source area and the
            // target area therefore come from different fields of the frame.
            scrollHandler.getCanvas().drawBuffer(frame.getBuffer(), new IntRectangle(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom()), PointMapper.toPoint(new PointF2(frame.getX(), frame.getY())), SizeConverter.toSize(new Size2(frame.getWidth(), frame.getHeight())), frame.getAlpha());
        }
    }
}
