/*
 * BlockQuoteParser counts block-quote nodes. It adds to the count only when a quote line goes
 * deeper than the quote line before it. Nesting depth is the length of the first run of '>'
 * characters on the line.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.words.internal.PatternMatcher;

final class BlockQuoteParser extends NodeCounter
{
    private PatternMatcher quotePattern;
    /**
     * Starts at 0 and is updated only on lines that match the quote pattern. It resets to -1 when
     * a line is continued.
     */
    private int previousLevel;


    BlockQuoteParser()
    {
        this.quotePattern = new PatternMatcher("^[ ]{0,3}>", 0);
    }


	/**
	 * Returns -1 when the line has no '>'. Otherwise it counts the consecutive '>' characters
	 * starting at the first one. Example: "  >>> x" gives 3, and "> > x" gives 1.
	 */
	static int countQuoteMarkers(String line)
    {
		int count, markerIndex;

		if ((markerIndex = line.indexOf((char) 62)) == -1)
			return -1;

		count = 0;
		while (markerIndex + count < line.length() && line.charAt(markerIndex + count) == 62)
			count++;

        return count;
    }


    @Override
    protected final boolean matches(LineReader lr)
    {
		// reset the nesting level for a continued line
		if (lr.isLineContinued())
        {
			// With -1 as the baseline, any quote line after a continued line counts as a new
			// level.
			previousLevel =-1;
        }
		Match2 match;
		
        if ((match = quotePattern.match(lr.getCurrentLine())).isSuccess())
        {
			int depth = previousLevel;		// previous blockquote highest level
			previousLevel = countQuoteMarkers(lr.getCurrentLine());

			// Example: the lines ">", ">>", ">" give levels 1, 2, 1. Only the first two add to the
			// count.
			if (previousLevel > depth) 
            {
                setCount(getCount() + 1);
                return true;
            }
        }
        return false;
    }


    @Override
    protected final int getUnitSize()
    {
        return 2;
    }


    @Override
    protected final int getType()
    {
        return 7;
    }

}
