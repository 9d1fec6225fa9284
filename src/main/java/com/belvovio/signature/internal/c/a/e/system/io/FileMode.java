/*
 * Registers six named file open modes, valued 1 to 6, as a plain non-flag enum in a static
 * initializer that runs when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.e.system.io;

import com.belvovio.signature.internal.c.a.e.system.Enum;

/**
 * Specifies how the operating system should open a file.
 */
@SuppressWarnings("serial")
public final class FileMode extends Enum {
    // CHECKSTYLE:OFF
    static {
        // FileStream checks raw ints against these values, for example 6 (Append) defaults to
        // write-only access, so renumbering a constant changes how files are opened.
        Enum.register(
                new Enum.SimpleEnum(FileMode.class, Integer.class) {
                    {
                        addConstant("CreateNew", 0x00000001L);
                        addConstant("Create", 0x00000002L);
                        addConstant("Open", 0x00000003L);
                        addConstant("OpenOrCreate", 0x00000004L);
                        addConstant("Truncate", 0x00000005L);
                        addConstant("Append", 0x00000006L);
                    }
                }
        );

    }
    // CHECKSTYLE:ON
}
