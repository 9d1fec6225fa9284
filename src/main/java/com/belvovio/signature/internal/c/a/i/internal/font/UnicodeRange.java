/*
 * Parses a "U+" range into inclusive hexadecimal bounds and tests characters or code points
 * against them. Input that cannot be parsed sets both bounds to -1, which no non-negative code
 * point can fall within.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;

class UnicodeRange {
    private int lowerBound;
    private int upperBound;

    /**
     * Only a one-character string can match. A two-unit surrogate pair always returns false.
     */
    public boolean containsCharacter(String charSeq) {
        if (charSeq.length() == 1) {
            return contains(charSeq.charAt(0));
        }
        return false;
    }

    public boolean contains(int codePoint) {
        return codePoint >= lowerBound && codePoint <= upperBound;
    }

    public UnicodeRange(String range) {
        // Text that is only "U+" fails the length check and becomes an empty range.
        if (StringFormatter.startsWith(range, "U+") && range.length() > 2) {
            String sub = StringFormatter.substring(range, 2);
            // Example: "U+0041-005A" gives the bounds 0x41 to 0x5A.
            int index = StringFormatter.indexOf(sub, '-');
            String from = null;
            String to = null;
            if (index != -1) {
                from = StringFormatter.substring(sub, 0, index);
                to = StringFormatter.substring(sub, index + 1);
            } else {
                from = sub;
                to = sub;
                // With no dash, a wildcard form expands each "?" to 0 for the lower bound and F
                // for the upper bound. Example: "U+4??" gives 0x400 to 0x4FF.
                index = StringFormatter.indexOf(sub, '?');
                if (index != -1) {
                    from = StringFormatter.replace(from, '?', '0');
                    to = StringFormatter.replace(to, '?', 'F');
                }
            }
            try {
                this.lowerBound = Convert2.toInt32(from, 16);
                this.upperBound = Convert2.toInt32(to, 16);
            } catch (RuntimeException e) {
                this.lowerBound = -1;
                this.upperBound = -1;
            }
        } else {
            this.lowerBound = -1;
            this.upperBound = -1;
        }
    }
}
