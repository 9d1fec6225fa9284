/*
 * Second stage of the facet scan. After FrameChunkReader finds an "f", this reader decodes the
 * four bytes at its offset. It either ends the chain with "acet" as its text or hands the same
 * offset back to FrameChunkReader. The reader and decoder are passed on unchanged, so every stage
 * works on one stream.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;

// Checks whether the four chars at the offset are "acet"; if not, the scan goes on from the first
// of them.
public class AcetChunkReader implements ChunkReader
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

    public AcetChunkReader(RandomAccessReader reader, BufferDecoder decoder, int offset)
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
        // An end reader is set before any check, so every early return leaves the parser stopped.
        // Only the last branches put another reader in place.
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
        // Streams of five bytes or fewer fail here, as they do in FrameChunkReader.
        if (length <= 5)
        {
            return false;
        }
        // An offset past the end is a failure. An offset from length minus 3 up to length ends the
        // chain cleanly in the next check.
        if (length < getOffset())
        {
            return false;
        }
        // Fewer than four bytes are left, so the chain ends with empty text but success; for
        // example length 100 with offset 97 gives 100 < 101.
        if (length < getOffset() + 4)
        {
            return true;
        }
        int start = getOffset();
        byte[][] data = {null};
        b = getReader().readChunk(start, 4, data) == -1;
        byte[] buffer = data[0];
        if (b)
        {
            return false;
        }
        if (!getDecoder().decode(buffer, result))
        {
            return false;
        }
        if ("acet".equals(StringUtils.trim(result[0])))
        {
            // The text "acet" stays in result, so the joined text ends with "facet" and
            // ChunkStreamParser keeps it whole.
            parser.setChunkReader(new EndChunkReader(getReader(), getDecoder()));
        }
        else
        {
            // No match: the single-byte scan resumes at the first of these four bytes, so they are
            // read again one by one and are not added to the text here.
            result[0] = StringUtils.DEFAULT_TEXT;
            parser.setChunkReader(new FrameChunkReader(getReader(), getDecoder(), getOffset()));
        }
        return true;
    }
}
