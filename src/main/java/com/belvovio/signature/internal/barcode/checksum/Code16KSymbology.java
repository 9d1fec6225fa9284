/*
 * Computes two modulo-107 check values for Code 16K from the character codes of the value. The
 * second pass runs over the value with the first check value appended as a character.
 */
package com.belvovio.signature.internal.barcode.checksum;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.thirdparty.shaded.barcode.internal.arrayutil.StringExtensions;

class Code16KSymbology implements Checksum {
    private final String value;

    public Code16KSymbology(final String value) {
        this.value = value;
    }

    // Two check values, separated by ';'; the second one also covers the first.
    @Override
    public String computeChecksum() {
        if (value != null && !"".equals(StringExtensions.trim(value))) {
            final String checksumDigit1 = weightedChecksum(value, true);
            // The first result is parsed back to an int and appended as the character with that
            // code. For "AB", the first pass gives 65*2 + 66*3 = 328 and 328 mod 107 = 7. The
            // second pass gives 65*1 + 66*2 + 7*3 = 218 and 218 mod 107 = 4, so the result is
            // "7;4".
            final String valueWithChecksum = StringExtensions.concat(new Object[] { value, Character.valueOf((char) Int32.parse(checksumDigit1)) });
            final String checksumDigit2 = weightedChecksum(valueWithChecksum, false);
            return StringExtensions.concat(new String[] { checksumDigit1, ";", checksumDigit2 });
        } else {
            return null;
        }
    }

    private String weightedChecksum(final String value, final boolean isFirst) {
        final int start = isFirst ? 2 : 1;
        final int[] weights = new int[value.length()];

        for (int i = 0; i < weights.length; i++) {
            weights[i] = start + i;
        }

        int sum = 0;

        for (int i = 0; i < weights.length; i++) {
            sum += value.charAt(i) * weights[i];
        }

        return Int32.toString(sum % 107);
    }
}
