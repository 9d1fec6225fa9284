/*
 * Terminal stage of each chain. The other readers install it before their checks, and because
 * isEnd is always true the parse loop stops at its next check without calling readNext.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;

public class EndChunkReader implements ChunkReader
{
    private RandomAccessReader reader;

    private void setReader(RandomAccessReader value)
    {
        this.reader = value;
    }

    private BufferDecoder decoder;

    private void setDecoder(BufferDecoder value)
    {
        this.decoder = value;
    }

    public EndChunkReader(RandomAccessReader reader, BufferDecoder decoder)
    {
        setReader(reader);
        setDecoder(decoder);
    }

    @Override
    public final boolean isEnd()
    {
        return true;
    }

    /**
     * Yields empty text and success and leaves the parser's reader as it is, so a direct call does
     * not change the chain.
     */
    @Override
    public final boolean readNext(ChunkParser parser, String[] result)
    {
        result[0] = StringUtils.DEFAULT_TEXT;
        return true;
    }
}
