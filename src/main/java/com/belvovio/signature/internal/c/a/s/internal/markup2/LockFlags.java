/*
 * Converts lock flag names to byte codes and back by their position in a two-entry table, casting
 * the table index straight to a byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LockFlags {
    private static final NameTable FLAG_NAMES = new NameTable(new String[]{"canSlip", "locked"});

    public static byte parseLockFlag(String name) {
        return (byte) FLAG_NAMES.indexOf(name);
    }

    public static String formatLockFlag(byte flag) {
        return FLAG_NAMES.nameAt(flag);
    }
}
