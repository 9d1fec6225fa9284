/*
 * PNG Paeth prediction for a single byte position, used by PngRowFilter to subtract the predicted
 * neighbour from each byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.png4;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class PaethPredictor
{
    // Returns whichever of left, above and upper-left lies closest to left + above - upperLeft.
    public static byte predict(final byte a, final byte b, final byte c) {
        final int n = (a & 0xFF) + (b & 0xFF) - (c & 0xFF);
        final int abs = MathUtil.abs(n - (a & 0xFF));
        final int abs2 = MathUtil.abs(n - (b & 0xFF));
        final int abs3 = MathUtil.abs(n - (c & 0xFF));
        Byte obj;
        // Ties go to left, then above. Example: a=10, b=20, c=15 gives p=15 and distances 5, 5 and
        // 0, so c wins.
        if (abs <= abs2 && abs <= abs3) {
            obj = (byte)a;
        }
        else if (abs2 <= abs3) {
            obj = (byte)b;
        }
        else {
            obj = (byte)c;
        }
        return obj;
    }
}
