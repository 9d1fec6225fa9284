/*
 * Converts the visibility keywords visible and hidden to codes 0 and 1 and back. tryParse stores
 * the keyword table index of the StringHelper.toKey form of the token. toKeyword returns the
 * keyword at that index, and both methods throw ArgumentException on anything else.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines whether objects are visible or not.
/// </summary>
public class Visibility extends KeywordConverter
{
    /**
     * The index is the code, so "hidden" parses to 1.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "visible", "hidden"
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
        }
        // No path returns false; unmatched indices throw.
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "visible";
            case 1:
                return "hidden";
        }
        // Codes other than 0 and 1 end here.
        throw new ArgumentException("value");
    }
}
