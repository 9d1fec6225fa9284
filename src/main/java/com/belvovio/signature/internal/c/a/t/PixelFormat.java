/*
 * Integer pixel-format constants plus single-bit flag constants, registered with aa in a static
 * block under the Integer type. The class is not meant to be instantiated and does not extend aa,
 * so it calls aa.register by name. DontCare and Undefined share the value 0. Indexed, Gdi, Alpha,
 * PAlpha, Extended and Canonical are powers of two from 2^16 to 2^21, so they can be combined
 * bitwise. Several format values contain those bits. For example, Format32bppArgb 2498570 =
 * Canonical 2097152 + Alpha 262144 + Gdi 131072 + 8202.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.aa;

public final class PixelFormat {
    /**
     * Alpha is 2^18; the other flags below are likewise single bits, Indexed 2^16 through
     * Canonical 2^21.
     */
    public static final int Alpha = 262144;
    public static final int Canonical = 2097152;
    public static final int DontCare = 0;
    public static final int Extended = 1048576;
    public static final int Format16bppArgb1555 = 397319;
    public static final int Format16bppGrayScale = 1052676;
    public static final int Format16bppRgb555 = 135173;
    public static final int Format16bppRgb565 = 135174;
    public static final int Format1bppIndexed = 196865;
    /**
     * 137224 = Gdi 131072 + 6152, so testing this value against Gdi is non-zero.
     */
    public static final int Format24bppRgb = 137224;
    public static final int Format32bppArgb = 2498570;
    public static final int Format32bppPArgb = 925707;
    public static final int Format32bppRgb = 139273;
    public static final int Format48bppRgb = 1060876;
    public static final int Format4bppIndexed = 197634;
    public static final int Format64bppArgb = 3424269;
    public static final int Format64bppPArgb = 1851406;
    public static final int Format8bppIndexed = 198659;
    public static final int Gdi = 131072;
    public static final int Indexed = 65536;
    /**
     * Unlike the other constants, this value has no bit at or above 2^16.
     */
    public static final int Max = 15;
    public static final int PAlpha = 524288;
    public static final int Undefined = 0;

    private PixelFormat() {
    }

    static {
        // One entry per constant in declaration order, 23 in all, so 0L is registered twice: once
        // for DontCare and once for Undefined.
        aa.register(new aa.e(PixelFormat.class, Integer.class) {
            {
                this.a(die.a(new byte[]{}), 262144L);
                this.a(die.a(new byte[]{}), 2097152L);
                this.a(die.a(new byte[]{}), 0L);
                this.a(die.a(new byte[]{}), 1048576L);
                this.a(die.a(new byte[]{}), 397319L);
                this.a(die.a(new byte[]{}), 1052676L);
                this.a(die.a(new byte[]{}), 135173L);
                this.a(die.a(new byte[]{}), 135174L);
                this.a(die.a(new byte[]{}), 196865L);
                this.a(die.a(new byte[]{}), 137224L);
                this.a(die.a(new byte[]{}), 2498570L);
                this.a(die.a(new byte[]{}), 925707L);
                this.a(die.a(new byte[]{}), 139273L);
                this.a(die.a(new byte[]{}), 1060876L);
                this.a(die.a(new byte[]{}), 197634L);
                this.a(die.a(new byte[]{}), 3424269L);
                this.a(die.a(new byte[]{}), 1851406L);
                this.a(die.a(new byte[]{}), 198659L);
                this.a(die.a(new byte[]{}), 131072L);
                this.a(die.a(new byte[]{}), 65536L);
                this.a(die.a(new byte[]{}), 15L);
                this.a(die.a(new byte[]{}), 524288L);
                this.a(die.a(new byte[]{}), 0L);
            }
        });
    }
}
