/*
 * Entry stage of the chain that ChunkStreamParser drives. It decodes a block of bytes from the
 * start, matches it against "^\s*solid ", and picks the next stage. On a match only the matched
 * text is returned, and everything after it comes back one byte at a time from FrameChunkReader.
 * Otherwise the whole decoded block is returned at once.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.regex.PatternMatcher;
import com.belvovio.signature.internal.imaging.core.common.codec.regex.RegexMatch;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;

// This class fetch first 80 chars. A header that starts with "solid " goes on with the
// search for "facet" right after the match; any other header is read up to byte 80.
public class SolidChunkReader implements ChunkReader
{
    // bytes to read from the start, shrunk to the stream length
    private int maxLength = 80;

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

    public SolidChunkReader(RandomAccessReader reader, BufferDecoder decoder)
    {
        setReader(reader);
        setDecoder(decoder);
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
        // Set before the checks, so any early return stops the parser loop.
        parser.setChunkReader(new EndChunkReader(getReader(), getDecoder()));
        if (getReader() == null)
        {
            return false;
        }
        if (getDecoder() == null)
        {
            return false;
        }
        long[] length = {0};
        boolean b = !getReader().readLength(length);
        long bytesTotal = length[0];
        if (b)
        {
            return false;
        }
        // maxLength is shrunk in the field itself, so it equals the number of bytes requested; a
        // 50-byte stream gives 50, and a 500-byte stream keeps 80.
        if (bytesTotal < (long)maxLength)
        {
            maxLength = (int)bytesTotal;
        }
        byte[][] data = {null};
        b = getReader().readChunk(0, maxLength, data) == -1;
        byte[] buffer = data[0];
        if (b)
        {
            return false;
        }
        if (!getDecoder().decode(buffer, result))
        {
            return false;
        }
        RegexMatch match = PatternMatcher.match(result[0], "^\\s*solid ", 66);
        if (match.matched())
        {
            // For "  solid cube ..." the result becomes "  solid ", leading spaces included.
            result[0] = match.group();
            // match.end() is a char index in the decoded text that is used as a byte offset. The
            // two agree only when the decoder gives one char per byte.
            parser.setChunkReader(new FrameChunkReader(getReader(), getDecoder(), match.end()));
        }
        else
        {
            // OffsetChunkReader starts at maxLength, right after the bytes decoded here, so none
            // of them are returned twice.
            parser.setChunkReader(new OffsetChunkReader(getReader(), getDecoder(), maxLength));
        }
        return true;
    }
}
