package com.belvovio.signature.internal.c.a.s.internal.css3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/// <summary>
/// Defines the type of positioning method used for an element
///             \(static, relative, absolute or fixed\).
/// </summary>
public class PositionType extends KeywordConverter
{
    /**
     * The table is alphabetical, but the values follow toKeyword's order: static=0, relative=1,
     * absolute=2, fixed=3. Keep both switches in step.
     */
    private final static KeywordTable keywords = new KeywordTable(
        "absolute", "fixed", "relative", "static"
        );

    /// <summary>
    /// Converts a keyword to its value.
    /// </summary>
    /// <exception cref="T:System.ArgumentException">The keyword is not known.</exception>
    @Override
    public boolean tryParse(String token, int[] value)
    {
        int index = keywords.indexOf(StringHelper.toKey(token));
        // Index and value differ. "absolute" at index 0 parses to 2, and "static" at index 3
        // parses to 0. Unmatched indexes throw.
        switch (index)
        {
            case 0:
                value[0] = 2;
                return true;
            case 1:
                value[0] = 3;
                return true;
            case 2:
                value[0] = 1;
                return true;
            case 3:
                value[0] = 0;
                return true;
        }
        throw new ArgumentException("value");
    }
    
    @Override
    public String toKeyword(int value)
    {
        switch (value)
        {
            case 0:
                return "static";
            case 1:
                return "relative";
            case 2:
                return "absolute";
            case 3:
                return "fixed";
        }
        throw new ArgumentException("value");
    }
}
