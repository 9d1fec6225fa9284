package com.belvovio.signature.internal.c.a.e.system.io;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 * Defines constants for read, write, or read/write access to a file.
 */
@SuppressWarnings("serial")
public final class FileAccess extends Enum {
    // CHECKSTYLE:OFF
    static {
        // Flagged enum: ReadWrite (3) is the bitwise OR of Read (1) and Write (2).
        Enum.register(
                new Enum.FlaggedEnum(FileAccess.class, Integer.class) {
                    {
                        addConstant("Read", 0x00000001L);
                        addConstant("Write", 0x00000002L);
                        addConstant("ReadWrite", 0x00000003L);
                    }
                }
        );
    }
    // CHECKSTYLE:ON
}
