/*
 * Translates the auto, alphabetic, below, left and right keywords into codes 0 to 4 and back. The
 * token goes through StringHelper.toKey and is looked up in the static keyword table, and its
 * table index becomes the code. toKeyword maps each code back to the same spelling, so a parsed
 * value round-trips.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Converts the auto, alphabetic, below, left and right keywords.
/// </summary>
public class AutoSideAlignment extends KeywordConverter
{
    /**
     * Entry order defines the codes: "left" sits at index 3, so it parses to 3 and toKeyword(3)
     * returns "left".
     */
    private final static KeywordTable keywords = new KeywordTable(
        "auto", "alphabetic", "below", "left", "right"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        int index = keywords.indexOf(StringHelper.toKey(token));
        switch (index)
        {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 1;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 3;
                return true;
            case 4:
                value[0] = 4;
                return true;
        }
        // Any index outside 0 to 4 raises ArgumentException; this method never returns false.
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "auto";
            case 1:
                return "alphabetic";
            case 2:
                return "below";
            case 3:
                return "left";
            case 4:
                return "right";
        }
        throw new ArgumentException("value");
    }
}
