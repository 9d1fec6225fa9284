/*
 * Converts a double to an int through bl.l0, which sets the rounding and range handling.
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.c.a.s.ms.System.bl;

public class NumberConverter {
    public static int toInt(double number) {
        return bl.l0(number);
    }
}
