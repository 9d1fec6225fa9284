/*
 * Converts the system font keywords caption, icon, menu, message-box, small-caption and status-bar
 * to codes 0 to 5 and back. tryParse looks up the index of the StringHelper.toKey form of the
 * token in the keyword table and stores it unchanged. toKeyword maps each code back to the keyword
 * at that index, and both methods throw ArgumentException on anything with no case.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines system appearance of a font family.
/// </summary>
public class SystemFont extends KeywordConverter
{
    /**
     * The index of each entry is its code, so "message-box" is 3.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "caption", "icon", "menu", "message-box", "small-caption", "status-bar"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: a token whose key is "status-bar" has index 5, so value[0] becomes 5.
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
            case 5:
                value[0] = 5;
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
                return "caption";
            case 1:
                return "icon";
            case 2:
                return "menu";
            case 3:
                return "message-box";
            case 4:
                return "small-caption";
            case 5:
                return "status-bar";
        }
        throw new ArgumentException("value");
    }
}
