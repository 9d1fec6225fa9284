/*
 * Forwards messages to Debug2.logLine, which writes them through DebugLog.debug.
 */
package com.belvovio.signature.internal.port.platform.runtime.system.diagnostics;

public class Logger2 {
    public static void logMessage(String message) {
        Debug2.logLine(message);
    }
}
