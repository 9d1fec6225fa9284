/*
 * Builds a new h7 from an e1 by copying its values across one setter at a time. as() is copied
 * only when e1() is 5, and the t9() array only when it is non-empty and the new h7's l0() is not
 * 1.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.drawing8.h7;
import com.belvovio.signature.internal.c.a.s.internal.pk.e1 ;

public class FontDescriptorConverter {
    public static h7 convert(e1 pen) {
        h7 pen3 = new h7(r2.l0(pen.ek()));
        pen3.r2(pen.ql());
        pen3.ic(pen.r2());
        pen3.yx(pen.ic());
        pen3.ek(pen.yx());
        pen3.ql(pen.el());
        pen3.l0(pen.yw());
        pen3.ql(pen.n6());
        pen3.l0(pen.l0());
        pen3.r2(pen.e1());
        if (pen.e1() == 5) {
            pen3.ql(pen.as());
        }

        // The check reads pen3 after every setter above has run, so moving it earlier could change
        // whether the array is copied.
        if (pen.t9().length > 0 && pen3.l0() != 1)
        {
            pen3.l0(pen.t9());
        }

        return pen3;
    }
}
