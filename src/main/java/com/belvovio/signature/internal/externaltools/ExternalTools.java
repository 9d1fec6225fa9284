/*
 * Static entry point that forwards log calls and availability checks to one shared
 * ExternalToolsCaller, built lazily on first use. getCaller reads
 * ExternalToolsConfig.getCallerType() and creates a local caller for type 0 or a remote caller for
 * type 3 aimed at the configured endpoint. Every public method goes through getCaller, so
 * whichever call comes first fixes the backend for the rest of the process.
 */
package com.belvovio.signature.internal.externaltools;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.toolcallers.LocalExternalToolsCaller;
import com.belvovio.signature.internal.c.a.s.internal.toolcallers.RemoteExternalToolsCaller;

public class ExternalTools {
    /**
     * Monitor guarding creation of caller; it is set in the static initializer, so it exists
     * before any getCaller call.
     */
    private static Object lock;
    /**
     * Null until getCaller first succeeds, and never reset after that.
     */
    private static ExternalToolsCaller caller;

    static {
        ExternalTools.lock = new Object();
    }

    public static void logMessage(final String message) {
        getCaller().logMessage(message);
    }
    
    public static void logFilePair(final String msg, final String fileName1, final String fileName2) {
        getCaller().logFilePair(msg, fileName1, fileName2);
    }
    
    public static void logFileDetails(final String msg, final String fileName1, final int n, final int n2, final int n3, final boolean b) {
        getCaller().logFileDetails(msg, fileName1, n, n2, n3, b);
    }
    
    public static void logFileRange(final String msg, final String fileName, final int start, final int end, final int step) {
        getCaller().logFileRange(msg, fileName, start, end, step);
    }
    
    public static void logFileRecord(final String msg, final int n, final String fileName, final int n2, final boolean b) {
        getCaller().logFileRecord(msg, n, fileName, n2, b);
    }
    
    public static boolean isAvailable(final String methodName) {
        return getCaller().isAvailable(methodName);
    }
    
    /**
     * Forces the caller to be created, then passes the message on only when it is the local kind;
     * with the remote caller the message goes nowhere.
     */
    public static void writeLog(final String message) {
        if (ExternalTools.caller == null) {
            getCaller();
        }
        if (ExternalTools.caller instanceof LocalExternalToolsCaller) {
            ((LocalExternalToolsCaller)ExternalTools.caller).writeLog(message);
        }
    }
    
    /**
     * Checks, locks, then checks again, so threads racing on first use still build a single
     * caller.
     */
    private static ExternalToolsCaller getCaller() {
        if (ExternalTools.caller == null) {
            synchronized (ExternalTools.lock) {
                if (ExternalTools.caller == null) {
                    switch (ExternalToolsConfig.getCallerType()) {
                        case 0: {
                            ExternalTools.caller = new LocalExternalToolsCaller();
                            break;
                        }
                        case 3: {
                            ExternalTools.caller = new RemoteExternalToolsCaller(ExternalToolsConfig.getEndpointUrl());
                            break;
                        }
                        // Any other type throws and leaves caller null, so the next call tries
                        // again and throws again.
                        default: {
                            throw new ArgumentOutOfRangeException("Unsupported external tools caller type");
                        }
                    }
                }
            }
        }
        return ExternalTools.caller;
    }
}
