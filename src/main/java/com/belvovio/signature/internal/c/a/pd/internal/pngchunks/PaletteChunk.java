/*
 * Reads a PNG palette chunk: the data is a run of three-byte entries, each turned into one opaque
 * ARGB colour, and the list is returned wrapped in a palette result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngchunks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ParseCause;
import com.belvovio.signature.internal.c.a.pd.internal.imagingexceptions.ImageFormatException;
import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.ByteArrayOutputStream;

class PaletteChunk extends Chunk {

    @Override
    public int getChunkType() {
        return 1347179589;//0x504c5445; // PLTE
    }

    @Override
    protected com.belvovio.signature.internal.c.a.pd.internal.png.Chunk parse(final BigEndianStream sourceStream) {
        // Entries are three bytes each, so a length that is not a multiple of three is rejected
        // before any data is read; a length of 0 passes and yields an empty palette.
        if (this.getLength() % 3 != 0) {
            throw new ParseCause("Corrupted palette segment.");
        }

        byte[] data = readData(sourceStream, this.getLength());
        // readData stops early when the stream runs out, so a shorter array means the chunk was
        // cut off.
        if (data.length < this.getLength()) {
            throw new ImageFormatException("Corrupted stream");
        }
        final int[] colors = new int[this.getLength() / 3];

        int i = 0;
        for (int offset = 0; offset < this.getLength(); offset += 3) {
            // Alpha is fixed at 0xFF and the three bytes fill the red, green and blue positions in
            // that order; with converted values 255, 128 and 0 the entry is 0xFFFF8000.
            colors[i++] = 0xFF000000
                    | TypeConverter.toUnsigned(data[offset], 6) << 16
                    | TypeConverter.toUnsigned(data[offset + 1], 6) << 8
                    | TypeConverter.toUnsigned(data[offset + 2], 6);
        }

        return new com.belvovio.signature.internal.c.a.pd.internal.png.PaletteChunk(new ColorPalette2(colors));
    }

    /**
     * Reads up to length bytes in pieces of at most 8192 bytes, so the scratch buffer stays small
     * whatever length the chunk claims. A length of 0 or less gives an empty array.
     */
    private static byte[] readData(final BigEndianStream sourceStream, int length) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] block = new byte[Math.max(0, Math.min(length, 8192))];
        int remaining = length;
        while (remaining > 0) {
            int count = sourceStream.read(block, 0, Math.min(remaining, block.length));
            // A read of zero or fewer bytes ends the loop, so a truncated stream returns what was
            // read instead of looping forever.
            if (count <= 0) {
                break;
            }

            buffer.write(block, 0, count);
            remaining -= count;
        }

        return buffer.toByteArray();
    }
}
