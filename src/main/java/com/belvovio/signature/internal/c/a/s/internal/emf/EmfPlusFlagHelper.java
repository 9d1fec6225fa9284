/*
 * Bit helpers for packed integers: one extracts bits 8 to 15 of a word, the other tests bit 16.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

public class EmfPlusFlagHelper {
    public static int getHighByte(int word) {
        // Masking before the shift drops every bit above 15, so 0x1234 and 0x71234 both yield
        // 0x12.
        return (word & 0xff00) >> 8;
    }


    public static boolean isDualFlagSet(int obj) {
        // The mask can only produce 0 or 0x10000, so the positive test also holds for negative
        // inputs; -1 gives true.
        return (obj & 0x10000) > 0;
    }
}
