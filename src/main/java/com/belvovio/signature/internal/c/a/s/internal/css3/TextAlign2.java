/*
 * Converts the text alignment keywords to codes and back; the table is alphabetical, but the codes
 * follow the order auto, start, end, left, right, center, justify. tryParse finds the table index
 * of the StringHelper.toKey form of the token and remaps it through the switch. toKeyword inverts
 * that remap, so every listed keyword round-trips, and unmatched input throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Describe alignment of text.
/// </summary>
public class TextAlign2 extends KeywordConverter
{
    /**
     * Positions here are not the codes; the tryParse switch translates them.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "auto", "center", "end", "justify", "left", "right", "start"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: "center" is entry 1 and becomes code 5, and toKeyword(5) returns "center".
        int index = keywords.indexOf(StringHelper.toKey(token));
        switch (index)
        {
            case 0:
                value[0] = 0;
                return true;
            case 1:
                value[0] = 5;
                return true;
            case 2:
                value[0] = 2;
                return true;
            case 3:
                value[0] = 6;
                return true;
            case 4:
                value[0] = 3;
                return true;
            case 5:
                value[0] = 4;
                return true;
            case 6:
                value[0] = 1;
                return true;
        }
        // Unmatched indices throw; the method never returns false.
        throw new ArgumentException("value");
    }
    
    /**
     * Changing a code means editing both switches so they stay inverse.
     */
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "auto";
            case 1:
                return "start";
            case 2:
                return "end";
            case 3:
                return "left";
            case 4:
                return "right";
            case 5:
                return "center";
            case 6:
                return "justify";
        }
        throw new ArgumentException("value");
    }
}
