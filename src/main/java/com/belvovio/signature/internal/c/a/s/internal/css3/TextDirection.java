/*
 * Converts the text direction keywords ltr and rtl to codes 0 and 1 and back, using the keyword
 * table index as the code; an index or code with no case throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the direction of text.
/// </summary>
public class TextDirection extends KeywordConverter
{
    /**
     * Position is the code: "ltr" is 0 and "rtl" is 1.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "ltr", "rtl"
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
        // An unmatched index throws here, so this method never returns false.
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "ltr";
            case 1:
                return "rtl";
        }
        // Any code other than 0 or 1 ends here.
        throw new ArgumentException("value");
    }
}
