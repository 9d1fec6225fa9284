/*
 * Holds two fixed byte tables that a static initializer builds once and publishes through public
 * static fields. The fields are not final and point straight at those arrays, so replacing a field
 * or writing into an array changes what every later reader sees.
 */
package com.belvovio.signature.internal.imaging.jpeg3;

public class QuantTables {
    public static byte[] bitLengths;
    public static byte[] codeCounts;

    static {
        byte[] codeCnt = {7, 7, 13, 24, 20, 20, 17, 17, 7, 12, 16, 14, 14, 12, 12, 12, 13, 16, 14, 14, 12,
                12, 12, 12, 24, 14, 14, 12, 12, 12, 12, 12, 20, 14, 12, 12, 12, 12, 12, 12, 20, 12,
                12, 12, 12, 12, 12, 12, 17, 12, 12, 12, 12, 12, 12, 12, 17, 12, 12, 12, 12, 12, 12, 12
        };
        codeCounts = codeCnt;
        byte[] bitLen = {2, 2, 2, 2, 3, 4, 5, 6, 2, 2, 2, 2, 3, 4, 5, 6, 2, 2, 2, 2, 4, 5, 7, 9, 2,
                2, 2, 4, 5, 7, 9, 12, 3, 3, 4, 5, 8, 10, 12, 12, 4, 4, 5, 7, 10, 12, 12, 12,
                5, 5, 7, 9, 12, 12, 12, 12, 6, 6, 9, 12, 12, 12, 12, 12
        };
        bitLengths = bitLen;

    }

}
