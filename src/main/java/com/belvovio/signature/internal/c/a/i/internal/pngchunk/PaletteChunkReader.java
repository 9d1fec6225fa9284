/*
 * Turns palette chunk data into a ColorPalette of opaque packed ARGB ints, using three bytes per
 * entry.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PngImageException;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.PlteChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

class PaletteChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x504c5445;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        // The length must be a multiple of three. For example, 9 bytes yield 3 entries, while 10
        // bytes throw ImageLoadException.
        if (dataLength % 3 != 0) {
            throw new ImageLoadException("Corrupted palette segment.");
        }
        int[] pixels = new int[dataLength / 3];

        byte[] rgbPixels = new byte[dataLength];
        // A short read throws PngImageException rather than leaving the trailing entries zero.
        if (input.read(rgbPixels, 0, rgbPixels.length) < dataLength) {
            throw new PngImageException("Corrupted stream");
        }
        for (int i = 0, byteOffset = 0; byteOffset < dataLength; byteOffset += 3, i++) {
            // Each byte is masked to avoid sign extension, so the bytes 0x12, 0x34 and 0x56 become
            // 0xFF123456.
            pixels[i] = (0xFF << 24) | ((rgbPixels[byteOffset] & 0xFF) << 16) | ((rgbPixels[byteOffset + 1] & 0xFF) << 8) | (rgbPixels[byteOffset + 2] & 0xFF);
        }
        return new PlteChunk(new ColorPalette(pixels));
    }
}
