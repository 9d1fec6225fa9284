/*
 * Defines date bit flags, where FLAG_ALL ORs all three bits (1, 2 and the private 4) to 7.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

public class DateFlags {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    public static final int FLAG_ALL = FLAG_ONE | FLAG_TWO | FLAG_FOUR;
}
