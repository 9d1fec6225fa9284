/*
 * Converts the twelve dominant-baseline keywords, from auto to text-before-edge, into the codes 0
 * through 11 and back. tryParse turns the token into a key with StringHelper.toKey, finds its
 * position in the shared static keyword table and writes that position to value[0]. toKeyword
 * returns the keyword listed at the same position. Any table index or code outside 0 to 11 throws
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Specify which dominant baseline should be used for text to be rendered.
/// </summary>
public class DominantBaseline extends KeywordConverter
{
    /**
     * Each keyword's position here is its code, and the switch in toKeyword repeats the same
     * order. Adding or moving an entry means changing both switches to keep round trips intact.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "auto", "use-script", "no-change", "reset-size", "alphabetic", "hanging", "ideographic", "mathematical", "central", "middle", "text-after-edge", "text-before-edge"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: "central" is entry 8, so value[0] becomes 8 and toKeyword(8) gives "central".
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
            case 6:
                value[0] = 6;
                return true;
            case 7:
                value[0] = 7;
                return true;
            case 8:
                value[0] = 8;
                return true;
            case 9:
                value[0] = 9;
                return true;
            case 10:
                value[0] = 10;
                return true;
            case 11:
                value[0] = 11;
                return true;
        }
        // The exception names "token" as the argument, and no path returns false.
        throw new ArgumentException("token");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "auto";
            case 1:
                return "use-script";
            case 2:
                return "no-change";
            case 3:
                return "reset-size";
            case 4:
                return "alphabetic";
            case 5:
                return "hanging";
            case 6:
                return "ideographic";
            case 7:
                return "mathematical";
            case 8:
                return "central";
            case 9:
                return "middle";
            case 10:
                return "text-after-edge";
            case 11:
                return "text-before-edge";
        }
        // Negative codes and codes above 11 arrive here.
        throw new ArgumentException("value");
    }
}
