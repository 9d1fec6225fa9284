/*
 * Parses a palette chunk into packed opaque colors, one for each three body bytes, and wraps the
 * resulting array in a PaletteChunk.
 */
package com.belvovio.signature.internal.imaging.segments;

import com.belvovio.signature.internal.png.chunks.Chunk;
import com.belvovio.signature.internal.png.chunks.PaletteChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.exceptions.DataException;
import com.belvovio.signature.internal.core.vendor.imaging.internal.formats.PngCoreException;
import com.belvovio.signature.internal.c.a.b.internal.png3.BigEndianStream;
import com.belvovio.signature.internal.core.vendor.imaging.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.AlternateScan;

class PaletteSegment extends Segment {

    @Override
    public int getTypeId() {
        // "PLTE"
        return 1347179589;
    }

    @Override
    protected Chunk parseBody(BigEndianStream reader) {
        // Each entry takes exactly three bytes, so a 7-byte body is rejected while a 9-byte body
        // gives three colors.
        if (length % 3 != 0)
            throw new PngCoreException("Corrupted palette segment.");
        int[] colors = new int[length / 3];
        byte[] temp = new byte[length];
        // The whole body is read in one call; getting fewer bytes than length means the stream
        // ended early.
        if (reader.readInto(temp, 0, temp.length) < length)
            throw new DataException("Corrupted stream");
        int ct = 0;
        for (int i = 0; i < length; i += 3) {
            // Alpha is fixed at 0xFF in the top byte. The three bytes of each triple, converted
            // through TypeHelper, fill bits 16, 8 and 0 in that order.
            colors[ct++] = 0xFF << 24 |
                    TypeHelper.castToInt(temp[i], 6) << 16 |
                    TypeHelper.castToInt(temp[i + 1], 6) << 8 |
                    TypeHelper.castToInt(temp[i + 2], 6);
        }
        return new PaletteChunk(new AlternateScan(colors));
    }
}
