/*
 * Contract for a parser whose current ChunkReader can be replaced while it parses.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.chunks;

public interface ChunkParser
{
    void setChunkReader(ChunkReader value);

    boolean parse(String[] result);
}
