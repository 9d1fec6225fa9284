/*
 * Holds the whole input source text in memory as a character stream, dropping a leading byte order
 * mark, and adds forward matching helpers for a scanner. read() advances a shared index and
 * returns -1 once the index sits on the last position; the helpers compare a pattern against
 * lookAhead offsets from that index and, on a match, move the index past it so the next read()
 * continues after the pattern.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.tokens3.CharStream;
import com.belvovio.signature.internal.c.a.pd.internal.load.InputSource;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class HtmlCharReader extends CharStream
{
    public HtmlCharReader(InputSource source)
    {super(( new TextBuilder2(source.getReader().readAll())));
        // skip a leading byte order mark
        if (peek() == 0xFEFF)
            read();
    }

    @Override
    public int read()
    {
        // index names the last character returned, so at the end it is not advanced and later
        // calls keep returning -1.
        if (index == (length - 1))
        {
            return -1;
        }

        index++;
        return source.charAt(index);
    }


    /**
     * Compares from offset 1, the characters not yet read; on a match the index moves forward by
     * the pattern's length.
     */
    public boolean consumeNext(String match)
    {
        return consumeMatch(match, 1);
    }

    /**
     * Compares from offset 0, so the current character must be the pattern's first; on a match the
     * index moves length minus one.
     */
    public boolean consume(String match)
    {
        return consumeMatch(match, 0);
    }

    public boolean skipIgnoreCase(String match)
    {
        if (matchesIgnoreCase(match, 1))
        {
            int count = match.length();
            while (count-- > 0)
                read();
            return true;
        }

        return false;
    }

    /**
     * Reads until the pattern, which must be non-empty, has been consumed, or returns false with
     * the stream exhausted. For "-->" it reads up to a '-', checks offsets 1 and 2 for '-' and
     * '>', then reads those two.
     */
    public boolean skipPast(String match)
    {
        char first = match.charAt(0);
        int len = match.length();

        int ch;
        while ((ch = read()) != -1)
        {
            if (ch == first)
            {
                boolean found = true;

                for (int idx = 1; idx < len; idx++)
                {
                    if (match.charAt(idx) != lookAhead(idx))
                    {
                        found = false;
                    }
                }

                if (found)
                {
                    len--;
                    while (len-- > 0)
                        read();
                    return true;
                }
            }
        }

        return false;
    }

    private boolean consumeMatch(String s, int start)
    {
        if (matches(s, start))
        {
            // With start 1 and "abc" this adds 3, landing on the last matched character.
            index += s.length() + start - 1;
            return true;
        }
        return false;
    }

    private boolean matches(String s, int index)
    {
        int length = s.length();
        for (int idx = 0; idx < length; idx++)
        {
            if (s.charAt(idx) != lookAhead(idx + index))
                return false;
        }
        return true;
    }

    private boolean matchesIgnoreCase(String string, int idx)
    {
        int len1 = string.length();

        for (int i = 0; i < len1; i++)
        {
            int ch = lookAhead(idx + i);
            if (ch == -1)
                return false;

            if (CharUtil.foldCase(string.charAt(i)) != CharUtil.foldCase((char)ch))
                return false;
        }
        return true;
    }
}
