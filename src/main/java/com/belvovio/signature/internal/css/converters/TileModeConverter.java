/*
 * Converts the two tiling keywords "mix" and "repeat" to and from TileMode values. Parsing ignores
 * case and writes the result into slot 0 of the given array.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.markup.style.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.markup.style.internal.drawing.tiling.TileMode;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

class TileModeConverter extends KeywordConverter<TileMode> {
    @Override
    public String toCss(TileMode value) {
        // Code 0 is "mix" and 1 is "repeat". Any other code throws ArgumentException.
        switch (value.getValue()) {
            case 0:
                return "mix";
            case 1:
                return "repeat";
            default:
                throw new ArgumentException("value");

        }
    }

    /**
     * Positions 0 and 1 match the toCss codes.
     */
    private static final StringIndexMap keywords = new StringIndexMap("mix", "repeat");

    @Override
    public boolean parse(String keyword, TileMode[] value) {
        // For example, "Repeat" lowercases to "repeat" at position 1, so REPEAT is stored and true
        // returned.
        switch (keywords.indexOf(StringFormatter.toLower(keyword))) {
            case 0:
                value[0] = TileMode.MIX;
                return true;
            case 1:
                value[0] = TileMode.REPEAT;
                return true;

            // Unmatched text returns false and value[0] keeps its previous content.
            default:
                return false;
        }
    }
}
