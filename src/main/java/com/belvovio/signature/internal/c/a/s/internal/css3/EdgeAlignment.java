/*
 * Maps the alignment keywords top, center, bottom, left and right to codes 0 to 4 and back again.
 * tryParse takes the index of the StringHelper.toKey form of the token in the keyword table as the
 * code. toKeyword turns each code back into the matching keyword, and any other index or code
 * throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines a vertical or horizontal alignment.
/// </summary>
public class EdgeAlignment extends KeywordConverter
{
    /**
     * Vertical keywords take codes 0 to 2 and horizontal ones take 3 and 4, in the order listed
     * here.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "top", "center", "bottom", "left", "right"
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
        // Reaching here means the index matched no case; the exception names "token".
        throw new ArgumentException("token");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "top";
            case 1:
                return "center";
            case 2:
                return "bottom";
            case 3:
                return "left";
            case 4:
                return "right";
        }
        throw new ArgumentException("value");
    }
}
