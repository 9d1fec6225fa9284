/*
 * Turns a style name such as "BoldItalic" into an integer of OR-able flags. It splits the name at
 * capital letters and looks each piece up, first in a fixed table of style words and then in the
 * FontStyle enum. The table holds regular as 0, bold as 1 and italic or oblique as 2, so the
 * pieces combine bitwise.
 */
package com.belvovio.signature.internal.c.a.i.internal.fontstyle;

import com.belvovio.signature.internal.c.a.i.FontStyle;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.core.engine.graphics.system.collections.Generic.List;

import java.util.HashMap;

public final class FontStyleParser {
    private static final HashMap<String, Integer> STYLE_WEIGHTS = new HashMap<String, Integer>(10);

    /**
     * Returns the shared static map itself, so a caller that adds or changes entries alters every
     * later lookup.
     */
    public static HashMap<String, Integer> getStyleWeights() {
        return STYLE_WEIGHTS;
    }

    /**
     * A new piece starts at each upper-case letter once the current piece is non-empty, and a
     * space stays with the piece before it. So "BoldItalic" gives "Bold" and "Italic", and 1 | 2 =
     * 3. An empty string yields one empty piece, and keys containing a space, such as "Extra
     * Bold", are never matched whole here.
     */
    public static int parseStyleFlags(final String styleString) {
        int result = 0;
        StringBuilder builder = new StringBuilder(styleString.length());
        List<String> parts = new List<String>();
        for (int i = 0, length = styleString.length(); i < length; i++) {
            char ch = styleString.charAt(i);
            if (CharConverter.isUpper(ch) && builder.length() > 0) {
                parts.addItem(builder.toString());
                builder = new StringBuilder(styleString.length());
            }

            builder.append(ch);
        }

        parts.addItem(builder.toString());
        for (int i = 0, length = parts.size(); i < length; i++) {
            if (i == 0) {
                result = lookupStyleWeight(parts.get_Item(i));
            } else {
                result |= lookupStyleWeight(parts.get_Item(i));
            }
        }

        return result;
    }

    /**
     * Text found in neither the table nor the enum returns 0, the same value as Regular, because
     * the enum parse error is swallowed.
     */
    public static int lookupStyleWeight(final String s) {
        if (STYLE_WEIGHTS.containsKey(s)) {
            return STYLE_WEIGHTS.get(s);
        }

        try {
            return (int) com.belvovio.signature.internal.core.engine.graphics.system.Enum.parse(FontStyle.class, s);
        } catch (RuntimeException re) {
            //SKIP
        }

        return 0;
    }

    static {
        STYLE_WEIGHTS.put("Extra Bold", 1);
        STYLE_WEIGHTS.put("Bold Italic", 3);
        STYLE_WEIGHTS.put("Regular", 0);
        STYLE_WEIGHTS.put("Bold", 1);
        STYLE_WEIGHTS.put("Oblique", 2);
        STYLE_WEIGHTS.put("Italic", 2);
        STYLE_WEIGHTS.put("Normal", 0);
        STYLE_WEIGHTS.put("Negreta", 1);
        STYLE_WEIGHTS.put("Bol", 1);
    }

    private FontStyleParser() {
    }
}
