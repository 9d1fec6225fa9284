/*
 * Parses a palette of 3-byte RGB entries into opaque ARGB ints.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.InvalidChecksumException;
import com.belvovio.signature.internal.imaging.engine.core.exceptions.format.CorruptDataException;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngPaletteChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image palette parser.
 */
class PaletteParser extends ChunkParser {
    @Override
    public int getType() {
        return 1347179589;
    }

    @Override
    protected PngChunk parse(PngDataStream reader, int length) {
        // Each entry is exactly three bytes, so the length must divide by three; length 0 gives an
        // empty palette.
        if (length % 3 != 0) {
            throw new InvalidChecksumException("Corrupted palette segment.");
        }
        final int[] palette = new int[length / 3];
        final byte[] paletteBytes = new byte[length];
        // A short read throws instead of leaving zero entries at the end of the palette.
        if (reader.read(paletteBytes, 0, paletteBytes.length) < length) {
            throw new CorruptDataException("Corrupted stream");
        }
        int j = 0;
        for (int i = 0; i < length; i += 3) {
            // Bytes 0x12, 0x34, 0x56 become 0xFF123456; the & 0xFF keeps bytes above 0x7F from
            // sign-extending.
            palette[j++] = 0xFF000000
                    | (paletteBytes[i] & 0xFF) << 16 // r
                    | (paletteBytes[i + 1] & 0xFF) << 8 // g
                    | (paletteBytes[i + 2] & 0xFF); // b
        }
        return new PngPaletteChunk(new ArgbPalette(palette));
    }
}
