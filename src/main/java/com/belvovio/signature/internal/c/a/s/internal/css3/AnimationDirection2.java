/*
 * Maps the keywords reverse and forward to the integer codes 0 and 1 and back, looking up the key
 * that StringHelper.toKey makes from the token in a fixed keyword table; an index or code with no
 * case raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines a direction: reverse or forward.
/// </summary>
public class AnimationDirection2 extends KeywordConverter
{
    /**
     * Table order fixes the indices tryParse switches on, so reordering these entries changes the
     * codes produced.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "reverse", "forward"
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
        // A token whose index matches no case ends here, so this method never returns false.
        throw new ArgumentException("token");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 1:
                return "forward";
            case 0:
                return "reverse";
        }
        throw new ArgumentException("value");
    }
}
