/*
 * Holds two fixed 64-entry byte tables, each written as an 8 by 8 grid in row order, and hands
 * them out through static getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegcommon;

public final class BlockTables {
    /**
     * Returns the shared static array, not a copy, so writing into the result changes it for every
     * caller.
     */
    public static byte[] getSizes() {
        return sizes;
    }

    /**
     * Also returns the shared array itself.
     */
    public static byte[] getCosts() {
        return costs;
    }

    private static final byte[] sizes = {
            2, 2, 2, 2, 3, 4, 5, 6,
            2, 2, 2, 2, 3, 4, 5, 6,
            2, 2, 2, 2, 4, 5, 7, 9,
            2, 2, 2, 4, 5, 7, 9, 12,
            3, 3, 4, 5, 8, 10, 12, 12,
            4, 4, 5, 7, 10, 12, 12, 12,
            5, 5, 7, 9, 12, 12, 12, 12,
            6, 6, 9, 12, 12, 12, 12, 12
    };
    private static final byte[] costs = {
            7, 7, 13, 24, 20, 20, 17, 17,
            7, 12, 16, 14, 14, 12, 12, 12,
            13, 16, 14, 14, 12, 12, 12, 12,
            24, 14, 14, 12, 12, 12, 12, 12,
            20, 14, 12, 12, 12, 12, 12, 12,
            20, 12, 12, 12, 12, 12, 12, 12,
            17, 12, 12, 12, 12, 12, 12, 12,
            17, 12, 12, 12, 12, 12, 12, 12
    };


    /**
     * Private, so the class is never instantiated.
     */
    private BlockTables() {
    }
}
