/*
 * Splits a 32-bit int into its high and low 16-bit halves, packs two halves back into one int, and
 * formats a value as "high.low". For example, pack(1, 5) is 0x00010005, which formats as "1.5"
 * because the low half is printed as a plain integer.
 */
package com.belvovio.signature.internal.c.a.s.internal.fixedpoint;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

public class FixedPoint {
    public static int getHigh16(int i)
    {
        return (i >> 16) & 0xFFFF;
    }
    public static int getLow16(int i)
    {
        return i & 0xFFFF;
    }
    public static int pack(final int high16, final int low16)
    {
        return ((high16 & 0xFFFF) << 16) | (low16 & 0xFFFF);
    }
    public static String format(final int i)
    {
        TextBuilder2 sb=new TextBuilder2();
        sb.append(getHigh16(i));
        sb.append(".");
        sb.append(getLow16(i));
        return sb.toString();
    }
}
