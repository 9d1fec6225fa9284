/*
 * Keeps an inclusive page range limited to pages 1 through 9, parsed from text that holds two
 * single digits. parseRange changes the bounds only when the text matches and both numbers are
 * valid and in order. containsPage tests a number against whatever bounds are current.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class PageRange
{
    private int minPage;
    private int maxPage;
    static PageRange DEFAULT;
    private static PatternMatcher RANGE_PATTERN;

    PageRange()
    {
        this.minPage = 1;
        this.maxPage = 9;
    }

    private PageRange(int minimum, int maximum)
    {
        this.minPage = 1;
        this.maxPage = 9;
    }

    /**
     * Example: "2-5" sets the range to 2 through 5. "5-2", "0-3" and "12-5" return false and leave
     * the bounds unchanged; the last fails because each group takes exactly one digit.
     */
    final boolean parseRange(String value)
    {
        if (!StringUtil2.hasText(value))
        {
            return false;
        }

        Match2 match;
        if ((match = RANGE_PATTERN.match(value)).isSuccess())
        {
            int low = NumberParser.parseInt(match.getGroups().getGroup(1).getValue());
            int high = NumberParser.parseInt(match.getGroups().getGroup(2).getValue());
            if (low > high)
            {
                return false;
            }

            if (isValidPage(low) && isValidPage(high))
            {
                this.minPage = low;
                this.maxPage = high;
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Puts minPage above maxPage, so containsPage returns false for every number until parseRange
     * succeeds.
     */
    final void resetRange()
    {
        this.minPage = 9;
        this.maxPage = 1;
    }

    final boolean containsPage(int number)
    {
        return number >= this.minPage && number <= this.maxPage;
    }

    static boolean isValidPage(int number)
    {
        return number > 0 && number <= 9;
    }
    
    static
    {
        DEFAULT = new PageRange(1, 9);
        RANGE_PATTERN = new PatternMatcher("\\A\\D*(\\d)\\D+(\\d)\\D*\\z", 0);
    }
}
