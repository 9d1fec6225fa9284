/*
 * Drives a chain of ChunkReader states. Each readNext returns a piece of text and may replace this
 * parser's reader through setChunkReader. The loop runs until the current reader reports isEnd. If
 * any step fails, all text gathered so far is thrown away.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.parsing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkParser;
import com.belvovio.signature.internal.imaging.core.common.codec.chunks.ChunkReader;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

// Joins the text of every chunk; a "solid" header without a closing "facet" is cut to 80 chars.
public class ChunkStreamParser implements ChunkParser
{
    private ChunkReader chunkReader;

    public ChunkStreamParser(ChunkReader chunkReader)
    {
        setChunkReader(chunkReader);
    }

    public final ChunkReader getChunkReader()
    {
        return chunkReader;
    }

    @Override
    public final void setChunkReader(ChunkReader value)
    {
        this.chunkReader = value;
    }

    @Override
    public final boolean parse(String[] result)
    {
        CharBuffer sb = new CharBuffer();

        // The reader must not be null. After a run the reader left in place reports isEnd, so
        // calling parse again gives empty text unless setChunkReader is called first.
        while (!getChunkReader().isEnd())
        {
            final String[] res = {null};
            boolean b = !getChunkReader().readNext(this, res);

            String text = res[0];
            if (b)
            {
                result[0] = StringUtils.DEFAULT_TEXT;
                return false;
            }
            sb.append(text);
        }
        result[0] = sb.toString();
        // For example, a scan that reached the stream end after 300 chars without "facet" keeps
        // its first 80, while text ending in "facet" is kept whole.
        if (StringUtils.startsWith(result[0], "solid", true, null) && !StringUtils.endsWith(result[0], "facet", true, null))
        {
            result[0] = StringUtils.substring(result[0], 0, MathHelper.min(result[0].length(), 80));
        }
        return true;
    }
}
