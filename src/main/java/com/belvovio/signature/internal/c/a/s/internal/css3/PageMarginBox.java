/*
 * Converts the sixteen page margin box names, whose table entries each begin with an at sign, to
 * codes 0 to 15 and back. tryParse turns the token into a key with StringHelper.toKey, takes its
 * position in the static keyword table and writes that position to value[0]. toKeyword returns the
 * name at the same position. Any index or code outside 0 to 15 raises ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the page margin boxes.
/// </summary>
public class PageMarginBox extends KeywordConverter
{
    /**
     * Codes follow this order: top boxes 0 to 4, bottom boxes 5 to 9, left boxes 10 to 12 and
     * right boxes 13 to 15. The order here and both switches must agree.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "@top-left-corner", "@top-left", "@top-center", "@top-right", "@top-right-corner", "@bottom-left-corner", "@bottom-left", "@bottom-center", "@bottom-right", "@bottom-right-corner", "@left-top", "@left-middle", "@left-bottom", "@right-top", "@right-middle", "@right-bottom"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: "@bottom-center" is entry 7, giving value[0] = 7, and toKeyword(7) returns
        // "@bottom-center".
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
            case 15:
                value[0] = 15;
                return true;
        }
        // Reached when the index matches no case; this method never returns false.
        throw new ArgumentException("value");
    }
    
    /**
     * Each code maps back to the name at the same table position, so a parsed name round-trips.
     */
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "@top-left-corner";
            case 1:
                return "@top-left";
            case 2:
                return "@top-center";
            case 3:
                return "@top-right";
            case 4:
                return "@top-right-corner";
            case 5:
                return "@bottom-left-corner";
            case 6:
                return "@bottom-left";
            case 7:
                return "@bottom-center";
            case 8:
                return "@bottom-right";
            case 9:
                return "@bottom-right-corner";
            case 10:
                return "@left-top";
            case 11:
                return "@left-middle";
            case 12:
                return "@left-bottom";
            case 13:
                return "@right-top";
            case 14:
                return "@right-middle";
            case 15:
                return "@right-bottom";
        }
        // Codes below 0 or above 15 end here.
        throw new ArgumentException("value");
    }
}
