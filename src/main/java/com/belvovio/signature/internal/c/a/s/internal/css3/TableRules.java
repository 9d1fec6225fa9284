/*
 * Converts the table rules keywords none, rows and columns to codes 0 to 2 and back. tryParse
 * takes the keyword table index of the StringHelper.toKey form of the token as the code, and
 * toKeyword returns the keyword at that index. Anything else raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the table rules keyword \(none, rows or columns\).
/// </summary>
public class TableRules extends KeywordConverter
{
    /**
     * Each entry's position is its code, so "columns" parses to 2 and toKeyword(2) returns it.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "none", "rows", "columns"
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
        }
        // The exception names "token"; no path returns false.
        throw new ArgumentException("token");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "none";
            case 1:
                return "rows";
            case 2:
                return "columns";
        }
        throw new ArgumentException("value");
    }
}
