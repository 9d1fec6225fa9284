/*
 * Converts the flex direction keywords row, row-reverse, column and column-reverse to codes 0 to 3
 * and back. The StringHelper.toKey form of the token is looked up in the keyword table, and its
 * index is stored unchanged in value[0]. toKeyword inverts that mapping, and unmatched input in
 * either direction throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the direction in which flex items are placed.
/// </summary>
public class FlexDirection extends KeywordConverter
{
    /**
     * The index of each entry is its code, so "column" parses to 2.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "row", "row-reverse", "column", "column-reverse"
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
        }
        // An unmatched index throws here; the method has no path that returns false.
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "row";
            case 1:
                return "row-reverse";
            case 2:
                return "column";
            case 3:
                return "column-reverse";
        }
        throw new ArgumentException("value");
    }
}
