/*
 * Picks whichever unsigned neighbour, left a, up b or upper-left c, lies nearest a+b-c.
 */
package com.belvovio.signature.internal.c.a.b.internal.png2;

import com.belvovio.signature.internal.arrayutil.MathUtil;

class PaethPredictor {


    public static byte paeth(byte a, byte b, byte c) {
        int p = (a & 0xff) + (b & 0xff) - (c & 0xff);
        int pa = MathUtil.abs(p - (a & 0xff));
        int pb = MathUtil.abs(p - (b & 0xff));
        int pc = MathUtil.abs(p - (c & 0xff));
        // Ties favour a, then b: a=10, b=20, c=15 gives p=15, returning c.
        if (pa <= pb && pa <= pc)
            return a;
        else if (pb <= pc)
            return b;
        else
            return c;
    }
}
