package com.belvovio.signature.internal.imaging.engine.core.formats.codecs;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Defines a tile codec.
 */
public interface TileCodec {
    /**
     * Gets a list of tile indices.
     *
     * @return The array of tile indices.
     */
    int[] getIndices();

    /**
     * Encodes the tile specified with given index.
     *
     * @param content      The content buffer.
     * @param tileIndex    Index of the tile.
     *
     * @return The encoded tile.
     */
    byte[] encode(ByteBuffer2 content, int[] tileIndex);

    /**
     * Decodes the tile into the content buffer.
     *
     * @param content      The content buffer.
     * @param tileIndex    Index of the tile.
     * @param tileRect     Position of the tile within the buffer.
     * @param sampleCount  Number of samples per pixel.
     */
    void decode(ByteBuffer2 content, int tileIndex, int tileRect, int sampleCount);

    /**
     * Clears internal resources.
     */
    void flush();
}
