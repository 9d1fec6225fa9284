/*
 * Converts the table layout keywords auto and fixed to codes that are swapped relative to the
 * table order: auto becomes 1 and fixed becomes 0. toKeyword inverts that, so both keywords
 * round-trip, and anything else throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the table layout.
/// </summary>
public class TableLayout extends KeywordConverter
{
    /**
     * The entry order here does not equal the code; the switch in tryParse does the swap.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "auto", "fixed"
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
                value[0] = 1;
                return true;
            case 1:
                value[0] = 0;
                return true;
        }
        // Unmatched indices throw; false is never returned.
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "fixed";
            case 1:
                return "auto";
        }
        throw new ArgumentException("value");
    }
}
