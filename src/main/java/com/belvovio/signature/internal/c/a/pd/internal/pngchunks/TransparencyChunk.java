/*
 * Reads a chunk of the type returned by getChunkType, whose data is a background colour; the data
 * length decides the form: a palette index, a 16-bit gray level, or three 16-bit values packed
 * into one RGB int.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngchunks;

import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundGrayChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundIndexChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png.BackgroundRgbChunk;
import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imagingexceptions.ImageFormatException;

class TransparencyChunk extends Chunk {

    @Override
    public int getChunkType() {
        return 1649100612;//0x624B4744; // bKGD
    }

    @Override
    protected com.belvovio.signature.internal.c.a.pd.internal.png.Chunk parse(final BigEndianStream sourceStream) {
        BackgroundChunk chunk;
        // Only lengths 1, 2 and 6 are accepted, so the declared length alone selects the form and
        // how many bytes are read.
        switch (getLength()) {
            case 1:
                chunk = new BackgroundIndexChunk() ;
                final BackgroundIndexChunk backgroundIndexChunk = (BackgroundIndexChunk)chunk;
                // One byte read straight into the palette index.
                backgroundIndexChunk.setPaletteIndex(sourceStream.readByte());
                break;
            case 2:
                chunk = new BackgroundGrayChunk();
                BackgroundGrayChunk backgroundGrayChunk = (BackgroundGrayChunk)chunk;
                // One 16-bit value read straight into the gray colour.
                backgroundGrayChunk.setColor(sourceStream.readInt16());
                break;
            case 6:
                chunk = new BackgroundRgbChunk();
                BackgroundRgbChunk backgroundRgbChunk = (BackgroundRgbChunk)chunk;
                // Three 16-bit values are each passed through TypeConverter with 8 before packing.
                final int ch = TypeConverter.toUnsignedInt(Integer.valueOf(sourceStream.readInt16()), 8);
                final int c = TypeConverter.toUnsigned(sourceStream.readInt16(), 8);
                final int cl = TypeConverter.toUnsigned(sourceStream.readInt16(), 8);
                // Packed by addition at 16, 8 and 0 bits: converted values 1, 2 and 3 give 65536 +
                // 512 + 3 = 66051, that is 0x010203.
                final int clr = (ch << 16) + (c << 8) + cl;
                backgroundRgbChunk.setColor(clr);
                break;

         // Any other length, including 0, throws without reading data.
         default:
            throw new ImageFormatException("Corrupt chunk.");
        }

        return chunk;
    }
}
