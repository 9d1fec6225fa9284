/*
 * First stage of the facet scan. Each instance decodes the one byte at its offset and returns it
 * as text. It then installs the next stage: another FrameChunkReader one byte on, or an
 * AcetChunkReader just past an "f". ChunkStreamParser appends each returned char, so the text
 * after SolidChunkReader's match is rebuilt byte by byte.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;

// Reads one char at a time until an "f" is found.
public class FrameChunkReader implements ChunkReader
{
    private int offset;

    final int getOffset()
    {
        return offset;
    }

    private void setOffset(int value)
    {
        offset = value;
    }

    private BufferDecoder decoder;

    final BufferDecoder getDecoder()
    {
        return decoder;
    }

    private void setDecoder(BufferDecoder value)
    {
        decoder = value;
    }

    private RandomAccessReader reader;

    final RandomAccessReader getReader()
    {
        return reader;
    }

    private void setReader(RandomAccessReader value)
    {
        reader = value;
    }

    public FrameChunkReader(RandomAccessReader reader, BufferDecoder decoder, int offset)
    {
        setReader(reader);
        setDecoder(decoder);
        setOffset(offset);
    }

    @Override
    public final boolean isEnd()
    {
        return false;
    }

    @Override
    public final boolean readNext(ChunkParser parser, String[] result)
    {
        result[0] = StringUtils.DEFAULT_TEXT;
        if (parser == null)
        {
            return false;
        }
        // Set first, so any return below stops the parser loop unless a new reader is put in
        // place.
        parser.setChunkReader(new EndChunkReader(getReader(), getDecoder()));
        if (getReader() == null)
        {
            return false;
        }
        if (getDecoder() == null)
        {
            return false;
        }
        long length = 0;
        long[] len = {0};
        boolean b = !getReader().readLength(len);
        length = len[0];
        if (b)
        {
            return false;
        }
        // A stream of five bytes or fewer makes the whole parse fail.
        if (length <= 5)
        {
            return false;
        }
        if (length < getOffset())
        {
            return false;
        }
        // Reaching the end without finding "facet" finishes the chain with empty text, and
        // ChunkStreamParser then cuts the joined text to 80 chars.
        if (length == getOffset())
        {
            return true;
        }
        int start = getOffset();
        byte[][] data = {null};
        b = getReader().readChunk(start, 1, data) == -1;
        byte[] buffer = data[0];
        if (b)
        {
            return false;
        }
        if (!getDecoder().decode(buffer, result))
        {
            return false;
        }
        if ("f".equals(StringUtils.trim(result[0])))
        {
            // The "f" itself is returned as text, and AcetChunkReader checks the four bytes that
            // follow; for example an "f" at byte 40 leads to a check of bytes 41 to 44.
            parser.setChunkReader(new AcetChunkReader(getReader(), getDecoder(), getOffset() + 1));
        }
        else
        {
            parser.setChunkReader(new FrameChunkReader(getReader(), getDecoder(), getOffset() + 1));
        }
        return true;
    }
}
