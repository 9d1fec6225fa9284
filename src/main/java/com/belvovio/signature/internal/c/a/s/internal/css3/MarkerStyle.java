/*
 * Converts the marker style keywords to codes and back, and the code is not the keyword's table
 * index. tryParse finds the alphabetical position of the StringHelper.toKey form of the token in
 * the keyword table and remaps it through the switch. toKeyword inverts that remapping, so every
 * listed keyword round-trips.
 */
package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines marker style.
/// </summary>
public class MarkerStyle extends KeywordConverter
{
    /**
     * Entries here are in alphabetical order, while the codes follow the order none, filled, open,
     * dot, circle, double-circle, triangle, sesame.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "circle", "dot", "double-circle", "filled", "none", "open", "sesame", "triangle"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        // Example: "circle" is entry 0 and becomes code 4, and toKeyword(4) returns "circle"
        // again.
        int index = keywords.indexOf(StringHelper.toKey(token));
        switch (index)
        {
            case 0:
                value[0] = 4;
                return true;
            case 1:
                value[0] = 3;
                return true;
            case 2:
                value[0] = 5;
                return true;
            case 3:
                value[0] = 1;
                return true;
            case 4:
                value[0] = 0;
                return true;
            case 5:
                value[0] = 2;
                return true;
            case 6:
                value[0] = 7;
                return true;
            case 7:
                value[0] = 6;
                return true;
        }
        // Indices without a case throw ArgumentException; false is never returned.
        throw new ArgumentException("value");
    }
    
    /**
     * Changing a code requires editing both switches together.
     */
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "none";
            case 1:
                return "filled";
            case 2:
                return "open";
            case 3:
                return "dot";
            case 4:
                return "circle";
            case 5:
                return "double-circle";
            case 6:
                return "triangle";
            case 7:
                return "sesame";
        }
        throw new ArgumentException("value");
    }
}
