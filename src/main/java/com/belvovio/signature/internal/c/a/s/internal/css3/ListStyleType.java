/*
 * Converts fifteen list-style-type keywords, from disc through none, to codes 0 to 14 and back.
 * tryParse turns the token into a key with StringHelper.toKey, looks up its position in the static
 * keyword table, and stores that position unchanged in value[0]. toKeyword returns the keyword at
 * the same position. An index or code outside 0 to 14 raises ArgumentException, so tryParse only
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the type of a list item marker.
/// </summary>
public class ListStyleType extends KeywordConverter
{
    /**
     * Both switches assume these positions, so "none" must stay at index 14 for toKeyword(14) to
     * match. Inserting a new type earlier in the list would shift every later code.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "disc", "circle", "square", "decimal", "decimal-leading-zero", "lower-roman", "upper-roman", "lower-greek", "lower-latin", "upper-latin", "armenian", "georgian", "lower-alpha", "upper-alpha", "none"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: "lower-roman" is entry 5, so value[0] becomes 5 and parse returns 5.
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
            case 12:
                value[0] = 12;
                return true;
            case 13:
                value[0] = 13;
                return true;
            case 14:
                value[0] = 14;
                return true;
        }
        // The exception names "token"; there is no path that returns false.
        throw new ArgumentException("token");
    }
    
    /**
     * Codes 0 to 14 give the keywords in table order, so 13 returns "upper-alpha".
     */
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "disc";
            case 1:
                return "circle";
            case 2:
                return "square";
            case 3:
                return "decimal";
            case 4:
                return "decimal-leading-zero";
            case 5:
                return "lower-roman";
            case 6:
                return "upper-roman";
            case 7:
                return "lower-greek";
            case 8:
                return "lower-latin";
            case 9:
                return "upper-latin";
            case 10:
                return "armenian";
            case 11:
                return "georgian";
            case 12:
                return "lower-alpha";
            case 13:
                return "upper-alpha";
            case 14:
                return "none";
        }
        // Negative codes and codes above 14 end here.
        throw new ArgumentException("value");
    }
}
