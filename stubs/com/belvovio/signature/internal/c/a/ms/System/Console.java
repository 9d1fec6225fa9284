// Stand-in for the embedded .NET-style runtime's System.Console, on java.lang.System.out.
package com.belvovio.signature.internal.c.a.ms.System;

/** The process's standard output. */
public final class Console {
    private Console() {
    }

    /** Writes the text and a line break to standard output. */
    public static void writeLine(String value) {
        java.lang.System.out.println(value == null ? "" : value);
    }
}
