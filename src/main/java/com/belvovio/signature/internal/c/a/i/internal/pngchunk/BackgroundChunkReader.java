/*
 * Builds a background-color chunk object from chunk data, choosing the concrete chunk class purely
 * by data length. ChunkReader.readChunk calls readChunkData after consuming the length and type
 * fields, so the stream sits at the first data byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PngImageException;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.BkgdChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.BkgdGrayChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.BkgdIndexChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.BkgdValueChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

/**
 * Reads the chunk that specifies a default background color to present the image against.
 */
class BackgroundChunkReader extends ChunkReader {

    @Override
    public int getChunkType() {
        return 0x624b4744;
    }

    @Override
    protected PngChunk readChunkData(PngStream input, int dataLength) {
        BkgdValueChunk result;
        // The length picks the layout: 1 byte gives an index chunk, 2 bytes a gray chunk, and 6
        // bytes three 16-bit samples. Any other length, including 0, throws PngImageException.
        switch (dataLength) {
            case 1:
                result = new BkgdIndexChunk();
                ((BkgdIndexChunk) result).setIndex(input.readByte());
                break;
            case 2:
                result = new BkgdGrayChunk();
                ((BkgdGrayChunk) result).setGray(input.readUInt16());
                break;
            case 6:
                result = new BkgdChunk();
                // Each sample is masked to 16 bits and the top byte is fixed at 0xFF before the
                // packed value is stored.
                int rgb = (0xFF << 24) | ((input.readUInt16() & 0xFFFF) << 16) | ((input.readUInt16() & 0xFFFF) << 8) | (input.readUInt16() & 0xFFFF);
                ((BkgdChunk) result).setPaletteIndex(rgb);
                break;
            default:
                throw new PngImageException("Corrupted chunk.");
        }

        return result;
    }
}
