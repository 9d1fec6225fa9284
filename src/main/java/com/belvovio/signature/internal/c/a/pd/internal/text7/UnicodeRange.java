/*
 * Parses a unicode-range spec into inclusive integer bounds and tests code points against them. A
 * spec without the "U+" prefix, with nothing after it, or whose hex fails to parse gets bounds of
 * -1, and no non-negative code falls in that range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * Unicode range specification in the form of a <c>unicode-range</c> value such as <c>U+0400-04FF</c> or <c>U+4??</c>.
 */
class UnicodeRange {

    private int rangeStart;

    private int rangeEnd;

    public boolean containsString(String str) {
        // Only a one-character string can match, and it is tested by its single UTF-16 unit.
        if (str.length() == 1)
            return contains(str.charAt(0));
        else
            return false;
    }

    public boolean contains(int unicode) {
        return unicode >= this.rangeStart && unicode <= this.rangeEnd;
    }

    public UnicodeRange(String specification) {
        if (!StringExtensions.startsWith(specification, "U+") || specification.length() <= 2) {
            rangeStart = rangeEnd = -1;
            return;
        }

        specification = StringExtensions.substringFrom(specification, 2);
        int pos = StringExtensions.indexOf(specification, '-');

        String from, to;

        // With a dash, U+0400-04FF gives bounds 0x400 to 0x4FF.
        if (pos != -1) {
            from = StringExtensions.substring(specification, 0, pos);
            to = StringExtensions.substringFrom(specification, pos + 1);
        } else {
            from = to = specification;
            // Wildcards are expanded only when there is no dash. U+4?? becomes 400 to 4FF, which
            // covers every code with that prefix.
            if (StringExtensions.indexOf(specification, '?') != -1) {
                from = StringExtensions.replace(from, '?', '0');
                to = StringExtensions.replace(to, '?', 'F');
            }
        }

        try {
            rangeStart = ValueConverter.parseInt(from, 16);
            rangeEnd = ValueConverter.parseInt(to, 16);
        } catch (RuntimeException ex) {
            rangeStart = rangeEnd = -1;
            ex.getMessage();
        }
    }
}
