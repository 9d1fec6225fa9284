/*
 * One stage of a chunk chain, where isEnd stops the parse loop.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.chunks;

public interface ChunkReader
{
    boolean isEnd();

    boolean readNext(ChunkParser parser, String[] result);
}
