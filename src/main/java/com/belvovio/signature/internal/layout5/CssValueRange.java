/*
 * Bundles a number format with lower and upper CharMap bounds, all set only in the constructor and
 * read through getters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.CharMap;

final class CssValueRange
{
    CssValueRange(String numberFormat, CharMap lowerBound, CharMap upperBound)
    {
        // Only the format is checked for null; the bounds are stored as given, so the bound
        // getters can return null.
        StringUtil2.checkNotNull(numberFormat);
        this.numberFormat = numberFormat;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    final String getNumberFormat()
    {
        return numberFormat;
    }

    final CharMap getLowerBound()
    {
        return lowerBound;
    }

    final CharMap getUpperBound()
    {
        return upperBound;
    }

    private String numberFormat;
    private CharMap lowerBound;
    private CharMap upperBound;
}
