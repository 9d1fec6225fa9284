/*
 * Converts the fill, hidden, meet and slice keywords to codes 0 through 3 and back. tryParse looks
 * up the key that StringHelper.toKey makes from the token in the keyword table and stores that
 * index in value[0]. toKeyword reverses that mapping, and both methods throw ArgumentException on
 * any index or code with no case.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines whether to preserve the aspect ratio of the original image.
/// </summary>
public class AspectRatioMode extends  KeywordConverter 
{
    /**
     * The index in this table equals the code, so parse("meet") yields 2 and toKeyword(2) returns
     * "meet".
     */
    private final static KeywordTable keywords = new KeywordTable(
            "fill", "hidden", "meet", "slice"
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
        // A token with an unmatched index throws here instead of returning false.
        throw new ArgumentException("value");
    }
    
    /**
     * Codes outside 0 to 3 reach the throw below.
     */
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "fill";
            case 1:
                return "hidden";
            case 2:
                return "meet";
            case 3:
                return "slice";
        }
        throw new ArgumentException("value");
    }
}
