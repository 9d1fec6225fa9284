/*
 * Holds public static integer and byte tables that are filled once by static initializers when the
 * class loads. Because the arrays are public and mutable, any caller can read or replace their
 * contents.
 */
package com.belvovio.signature.internal.libs.barcode.engine.internal.encoding;

public class LookupTables {


    public static int[] primaryValues = new int[]{};
    public static int[] secondaryValues = new int[]{};
    public static int[] tertiaryValues = new int[]{};

    /**
     * Four rows of differing lengths (6, 5, 4 and 4 entries). Each row starts at 0 and its values
     * strictly increase.
     */
    public static int[][] offsets = new int[4][];

    static {
        offsets[0] = new int[]{0, 4, 7, 11, 14, 18};
        offsets[1] = new int[]{0, 5, 10, 15, 20};
        offsets[2] = new int[]{0, 6, 11, 17};
        offsets[3] = new int[]{0, 6, 11, 16};
    }

    public static byte[][] codes;

    static {
        // Six rows are allocated first, then each row below is given its own array. The rows with
        // entries hold five values, each 0 or 1.
        codes = new byte[6][];

        codes[0] = new byte[]
                {
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0
                };

        codes[1] = new byte[]
                {
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 1
                };

        codes[2] = new byte[]
                {

                };

        codes[3] = new byte[]
                {
                        (byte) 0,
                        (byte) 0,
                        (byte) 0,
                        (byte) 1,
                        (byte) 1
                };

        codes[4] = new byte[]
                {

                };

        codes[5] = new byte[]
                {

                };
    }
}
