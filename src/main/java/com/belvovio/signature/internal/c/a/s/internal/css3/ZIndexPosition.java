/*
 * Converts the keywords above, behind, front and back to codes 0 to 3 and back. tryParse finds the
 * index of the StringHelper.toKey form of the token in the keyword table and stores that index
 * unchanged. toKeyword returns the keyword at the same index, so each keyword round-trips, and
 * unmatched input throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines position for object with respect to text.
/// </summary>
public class ZIndexPosition extends KeywordConverter
{
    /**
     * Order fixes the codes: "front" is 2 and "back" is 3.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "above", "behind", "front", "back"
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
        // The exception names "token"; this method never returns false.
        throw new ArgumentException("token");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "above";
            case 1:
                return "behind";
            case 2:
                return "front";
            case 3:
                return "back";
        }
        // Codes outside 0 to 3 end here.
        throw new ArgumentException("value");
    }
}
