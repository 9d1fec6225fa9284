/*
 * Two shared 64-entry byte tables, one entry per position of an 8x8 block; the arrays are public,
 * static and not final, so any write changes them for every user.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg3;

/// <summary>
/// Constant tables with 64 entries, one per position of an 8x8 block.
/// </summary>
public class JpegTables {
    /**
     * Entries lie between 2 and 12, so each fits in a byte.
     */
    public static byte[] bitLengths = { 2, 2, 2, 2, 3, 4, 5, 6, 2, 2,
                                        2, 2, 3, 4, 5, 6, 2, 2, 2, 2,
                                        4, 5, 7, 9, 2, 2, 2, 4, 5, 7,
                                        9, 12, 3, 3, 4, 5, 8, 10, 12, 12,
                                        4, 4, 5, 7, 10, 12, 12, 12, 5, 5,
                                        7, 9, 12, 12, 12, 12, 6, 6, 9, 12,
                                        12, 12, 12, 12 };

    /**
     * Entries lie between 7 and 24.
     */
    public static byte[] codeValues = { 7, 7, 13, 24, 20, 20, 17, 17, 7, 12,
                                        16, 14, 14, 12, 12, 12, 13, 16, 14, 14,
                                        12, 12, 12, 12, 24, 14, 14, 12, 12, 12,
                                        12, 12, 20, 14, 12, 12, 12, 12, 12, 12,
                                        20, 12, 12, 12, 12, 12, 12, 12, 17, 12,
                                        12, 12, 12, 12, 12, 12, 17, 12, 12, 12,
                                        12, 12, 12, 12 };
}
