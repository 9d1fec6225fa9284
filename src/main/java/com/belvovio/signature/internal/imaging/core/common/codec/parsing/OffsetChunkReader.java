/*
 * Single-chunk reader. It decodes the bytes from its offset up to byte 80, or to the stream end if
 * that comes first. It leaves only an EndChunkReader on the parser, so it is the last stage of its
 * chain.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;

// Reads the header text from the offset up to byte 80 as a readable text.
public class OffsetChunkReader implements ChunkReader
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

    public OffsetChunkReader(RandomAccessReader reader, BufferDecoder decoder, int offset)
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
        // No other reader is ever set, so the parser loop stops after this one chunk, whether it
        // succeeds or fails.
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
        // An offset at or past the stream end makes the step fail; for example length 50 with
        // offset 50 returns false.
        if (length <= getOffset())
        {
            return false;
        }
        int start = getOffset();
        // The count runs to byte 80 or to the stream end, whichever comes first. Offset 10 with
        // length 50 gives 50 - 10 = 40 bytes, and offset 10 with length 200 gives 80 - 10 = 70.
        int count = (int)(MathHelper.min((long)80, length) - getOffset());
        byte[][] data = {null};
        b = getReader().readChunk(start, count, data) == -1;
        byte[] buffer = data[0];
        if (b)
        {
            return false;
        }
        else
        {
            // The decoded text goes straight into result, which ChunkStreamParser appends to the
            // text it already has.
            if (!getDecoder().decode(buffer, result))
            {
                return false;
            }
            return true;
        }
    }
}
