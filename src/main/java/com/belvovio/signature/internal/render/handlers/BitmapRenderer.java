/*
 * Renders an image descriptor record. When selected it scrolls the view to the image's area;
 * otherwise it draws a buffer at the image's location with the image's size and alpha. Any other
 * record type is rejected with an ArgumentException2 naming this renderer and the object's type.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.mapping.PointMapper;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageDescriptor;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.SizeConverter;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class BitmapRenderer extends ObjectRenderer {
    @Override
    public void render(MetaObject2 metaObject, boolean selected, ScrollHandler scrollHandler) {
        // A null cast result means metaObject is not usable as an ImageDescriptor, and the check
        // below turns that into an exception rather than a later null dereference.
        final ImageDescriptor descriptor = TypeUtils.cast(metaObject, ImageDescriptor.class);
        if (descriptor == null) {
            throw new ArgumentException2(StringUtils.concat(new String[]{ObjectUtil.getType(this).getName(), " don't render object ", ObjectUtil.getType(metaObject).getName()}));
        }
        if (selected) {
            // Selection only moves the view; nothing is drawn in this branch.
            scrollHandler.scrollToRegion(new Rectangle2(descriptor.getLocation(), new Size2(descriptor.getWidth(), descriptor.getHeight())));
        } else {
            final ByteBuffers buffer = new ByteBuffers();
            buffer.setData(descriptor.getData().getSize());
            // The location is converted to a float point and then to a point, and width and height
            // to a size, before the canvas draws.
            scrollHandler.getCanvas().drawBuffer(buffer, PointMapper.toPoint(Point2.toPointF(descriptor.getLocation())), SizeConverter.toSize(new Size2(descriptor.getWidth(), descriptor.getHeight())), descriptor.getAlpha());
        }
    }
}
