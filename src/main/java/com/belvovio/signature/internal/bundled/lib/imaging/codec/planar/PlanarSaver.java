/*
 * Gives PlanarSaverBase a single plane: the bytes that compressRows returns for the rectangle with
 * the grayscale pixel format. The base class then compresses that plane and writes it behind the
 * plane table.
 */
package com.belvovio.signature.internal.bundled.lib.imaging.codec.planar;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.bundled.lib.imaging.codec.formats.Palette;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class PlanarSaver extends PlanarSaverBase {
    public PlanarSaver(ColorSpace2 colorSpace, RasterImage3 image, Palette palette) {
        super(colorSpace, image, palette);
    }

    @Override
    protected ItemList2<byte[]> toPlanes(Rectangle2 rect) {
        ItemList2<byte[]> result = new ItemList2<byte[]>();
        // With a list of one entry, writePlaneOffsets writes a count of 1, one offset of 64 and
        // then 14 zero slots.
        result.addItem(compressRows(rect.copy(), PixelFormat2.getGrayscale()));
        return result;
    }
}
