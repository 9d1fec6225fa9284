/*
 * Rewrites format patterns so that a run of the letter a, in either case, becomes yyyy; everything
 * else is copied by AbstractFormatBase.copyDefault.
 */
package com.belvovio.signature.internal.shapes4;

class YearFormatParser extends FormatConverter
{
    @Override
    public int convertDatePart(final char[] array, final int n, final int n2, int n3, final StringBuilder sb, final StyleFlags2 styleFlags) {
        // a run of 'a' or 'A' becomes a four-digit year
        if ((array[n] | 0x20) == 0x61) {
            if (n3 < n) {
                sb.append(array, n3, n - n3);
            }
            sb.append("yyyy");
            int i;
            for (i = n + 1; i < n2; ++i) {
                if ((array[i] | 0x20) != 0x61) {
                    break;
                }
            }
            styleFlags.formatType = 17;
            // The index after the run is returned as -i - 1, so a run at 0 to 2 gives i = 3 and
            // -4.
            return -i - 1;
        }
        return AbstractFormatBase.copyDefault(array, n, n2, n3, sb);
    }
    
    @Override
    public int convertOtherPart(final char[] array, final int n, final int n2, final int n3, final StringBuilder sb, final StyleFlags2 styleFlags) {
        return AbstractFormatBase.copyDefault(array, n, n2, n3, sb);
    }
}
