/*
 * Passes each debug line to Debug2.logLine, which logs it as info.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

public class DebugOutput {
    public static void writeDebug(String line) {
        Debug2.logLine(line);
    }
}
