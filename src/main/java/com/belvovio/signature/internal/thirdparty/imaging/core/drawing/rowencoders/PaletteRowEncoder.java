/*
 * Replaces each pixel with its index in the palette, found through a GlyphRun lookup built once
 * from that palette in the constructor. RowEncoder.writePixels forwards the one byte per pixel.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.drawing.rowencoders;

import com.belvovio.signature.internal.thirdparty.imaging.core.drawing.graphics.GlyphRun;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.PixelSource;

/**
 * Writes 1-channel images with an associated palette to a MaskReader.
 */
public class PaletteRowEncoder extends RowEncoder {
    private final PixelSource palette;
    private final GlyphRun lookup;

    public PaletteRowEncoder(MaskReader writer, PixelSource palette) {
        super(writer);
        this.palette = palette;
        this.lookup = new GlyphRun(palette);
    }

    @Override
    protected byte[] toBytes(int[] row) {
        byte[] bytes = new byte[row.length];
        for (int i = 0; i < row.length; i++) {
            int pixel = row[i];

            int index = lookup.findIndex(pixel);

            // Only the low 8 bits of the index are kept, so an index of 256 would be written as 0.
            bytes[i] = (byte) index;
        }
        return bytes;
    }
}
