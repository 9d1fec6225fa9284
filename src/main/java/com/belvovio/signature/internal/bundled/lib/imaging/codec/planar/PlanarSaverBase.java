/*
 * Writes a rectangle as separately compressed planes behind a fixed header. encode gets the raw
 * planes from the subclass and runs each through ImageEncoderUtil.compress. It then writes a
 * tagged total length, a plane count with 15 offset slots, and finally the plane bytes in list
 * order. The offsets and the total both start from 64, so all three writing steps must walk the
 * same list in the same order.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.planar;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.compression.ImageEncoderUtil;
import com.belvovio.signature.internal.imaging.codec.encoders.ImageEncoder;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

abstract class PlanarSaverBase extends ImageEncoder {
    protected PlanarSaverBase(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    public void encode(Rectangle2 rect) {
        ItemList2<byte[]> planes = preparePlanes(rect.copy());

        writeTaggedInt(computeTotalLength(planes));
        writePlaneOffsets(planes);
        writePlanes(planes);
    }

    protected abstract ItemList2<byte[]> toPlanes(Rectangle2 rect);

    private ItemList2<byte[]> preparePlanes(Rectangle2 rect) {
        ItemList2<byte[]> planes = toPlanes(rect.copy());
        for (int index = 0; index < planes.size(); index++) {
            // Each plane is replaced in place by its compressed form, and every plane is
            // compressed as a grid of the same rect's width and height.
            planes.set_Item(index, ImageEncoderUtil.compress(planes.get_Item(index), rect));
        }
        return planes;
    }

    private int computeTotalLength(ItemList2<byte[]> planes) {
        // This 64 matches the first offset in writePlaneOffsets. For three compressed planes of
        // 100, 40 and 40 bytes, the total is 64 + 180 = 244.
        int total = 64;
        Iterator<byte[]> iterator = planes.iterator();
        try {
            while (iterator.hasNext()) {
                total += iterator.next().length;
            }
        } finally {
            // The iterator is disposed in finally, when it implements Disposable, even if summing
            // throws.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return total;
    }

    private void writePlaneOffsets(ItemList2<byte[]> planes) {
        writeInt(planes.size());
        int offset = 64;
        // Exactly 15 slots follow the count, whatever the list size, and unused slots get 0. For
        // two planes of 30 and 50 bytes the slots read 64, 94 and then thirteen zeros. Planes past
        // the fifteenth are still counted but get no offset.
        for (int index = 0; index < 15; index++) {
            if (index < planes.size()) {
                writeInt(offset);
                offset += planes.get_Item(index).length;
            } else {
                writeInt(0);
            }
        }
    }

    /**
     * The planes are written back to back with no separators, so a plane's position can only be
     * found from the offsets written earlier.
     */
    private void writePlanes(ItemList2<byte[]> planes) {
        Iterator<byte[]> iterator = planes.iterator();
        try {
            while (iterator.hasNext()) {
                byte[] plane = iterator.next();
                getStream().write(plane, 0, plane.length);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
