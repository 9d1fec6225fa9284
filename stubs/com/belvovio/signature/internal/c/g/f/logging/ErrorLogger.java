// Stand-in for the embedded engines' error logger internal.c.g.f.logging.ErrorLogger, on java.util.logging.
package com.belvovio.signature.internal.c.g.f.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the failures the format detection meets and gets past, each with the tag its call site
 * gives (a short hex code or a sentence). debug goes to FINE, info to INFO, warning to WARNING and
 * error to SEVERE of the java.util.logging logger named after this class, so what is shown
 * depends on the logging configuration (by default INFO and above).
 */
public final class ErrorLogger {
    private static final Logger LOG = Logger.getLogger(ErrorLogger.class.getName());

    private ErrorLogger() {
    }

    /** A failure that is expected while probing (for instance, a stream that is not this format). */
    public static void debug(Throwable error, String tag) {
        LOG.log(Level.FINE, tag, error);
    }

    public static void info(String message) {
        LOG.info(message);
    }

    public static void warning(Throwable error, String tag) {
        LOG.log(Level.WARNING, tag, error);
    }

    public static void error(Throwable error, String tag) {
        LOG.log(Level.SEVERE, tag, error);
    }
}
