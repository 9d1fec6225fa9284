package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import java.util.logging.Logger;

/**
 Utility class for debug logging and performance measurement.
 */
public final class DebugLog {
    /**
     * Every flag below derives from this compile-time constant, so guarded blocks such as "if
     * (ENABLE_LOGGING)" are dropped at compile time. Code that reads these constants inlines them,
     * so changing this value requires recompiling those callers.
     */
    private static final boolean ENABLE_LEGACY = false;

    /** Indicates whether debug mode is enabled */
    public static final boolean ENABLE_DEBUG = ENABLE_LEGACY;

    /** Indicates whether trace mode is enabled */
    public static final boolean ENABLE_TRACE = ENABLE_LEGACY;

    /** Indicates whether profiling is enabled */
    public static final boolean ENABLE_PROFILING = ENABLE_LEGACY;

    /** Indicates whether caching is enabled */
    public static final boolean ENABLE_CACHE = ENABLE_LEGACY;

    /** Indicates whether assertions are checked */
    public static final boolean ENABLE_ASSERTS = ENABLE_LEGACY;

    /**
     * This value is process-wide and is only stored and returned by its accessors. Stopwatch does
     * not apply it.
     */
    private static long timeOffset=0;

    /** Indicates whether verbose logging is enabled */
    public static final boolean ENABLE_LOGGING = ENABLE_LEGACY;

    /** Indicates whether data validation is performed */
    public static final boolean ENABLE_VALIDATION = ENABLE_LEGACY;

    /** Indicates whether debug dumps are written */
    public static final boolean ENABLE_DUMP = ENABLE_LEGACY;

    /** Indicates if any advanced logging is enabled */
    public static final boolean ENABLE_ADVANCED_LOGGING = ENABLE_TRACE || ENABLE_PROFILING
            || ENABLE_LOGGING;

    /** Indicates whether to record detailed metrics */
    public static final boolean ENABLE_METRICS = ENABLE_LEGACY;

    /** Indicates whether timing information is collected */
    public static final boolean ENABLE_TIMING = ENABLE_LEGACY;

    /** Indicates whether sampling is enabled for large data sets */
    public static final boolean ENABLE_SAMPLING = ENABLE_LEGACY;

    /** Indicates whether reporting is enabled */
    public static final boolean ENABLE_REPORTING = ENABLE_LEGACY;

    /** Indicates whether operational tracing is enabled */
    public static final boolean ENABLE_TRACING = ENABLE_LEGACY;

    /** Indicates whether checks are performed */
    public static final boolean ENABLE_CHECKS = ENABLE_LEGACY;

    /** Indicates whether parallel processing is enabled */
    public static final boolean ENABLE_PARALLEL = ENABLE_LEGACY;

    /** Indicates whether strict mode is enabled */
    public static final boolean ENABLE_STRICT = ENABLE_LEGACY;

    /** Indicates whether the library is in production mode */
    public static final boolean PRODUCTION_MODE = !ENABLE_DEBUG;

    /** Indicates whether heap checks are performed */
    public static final boolean ENABLE_HEAP_CHECKS = ENABLE_LEGACY;

    /** Indicates whether auditing is enabled */
    public static final boolean ENABLE_AUDIT = ENABLE_LEGACY;

    /**
     Checks if logging is currently enabled
     * @return true if logging is enabled, false otherwise
     */
    public static boolean isLoggingEnabled() {
        // This returns the compile-time flag, which is false with the current constants.
        return ENABLE_DEBUG;
    }

    /**
     * Enables or disables logging
     * @param enable true to enable logging, false to disable
     */
    public static void setLoggingEnabled(boolean enable) {
    }

    /**
     Gets a logger instance with the specified name.
     * @param name name of the logger
     * @return configured Logger instance
     */
    public static Logger getLogger(String name) {
        // Logger.getLogger returns one shared instance per name, so turning off parent handlers
        // affects every user of that name. Records then reach only handlers attached directly to
        // this logger.
        Logger logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        return logger;
    }

    /**
     * Gets the current time offset used for performance measurements
     * @return time offset in milliseconds
     */
    public static long getTimeOffset() {
        return timeOffset;
    }

    /**
     Sets the time offset for performance measurements.
     * @param offset offset in milliseconds
     */
    public static void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    /**
     Logs an error.
     * @param exception the throwable to log
     */
    public static void logError(Throwable exception) {

    }
    /**
     * Logs debug information if logging is enabled
     * @param message the debug message to log
     */
    private static void logDebug(String message) {
        // ENABLE_LOGGING is false, so this call is skipped.
        if (ENABLE_LOGGING)
            logInfo(message);
    }


    /**
     Logs warning information if logging is enabled.
     * @param message the warning message to log
     */
    private static void logWarning(String message) {
        if (ENABLE_LOGGING)
            logInfo(message);
    }

    /**
     Logs informational message if logging is enabled
     * @param message the informational message to log
     */
    public static void logInfo(String message) {
    }

    /**
     Logs a conditional message.
     * @param l the condition to check
     * @param message the message to log if condition is true
     */
    public static void logConditional(Boolean l, String message) {
        // l must not be null, because unboxing a null Boolean throws NullPointerException.
        if (l) {
        }
    }

    /**
     Logs trace information if tracing is enabled
     * @param message the trace message to log
     */
    public static void logTrace(String message) {
        // ENABLE_TRACE is false, so this call is skipped.
        if (ENABLE_TRACE)
            logInfo(message);
    }

    /**
     Utility class for measuring execution time
     */
    public static class Stopwatch {
        private long startMillis=0;

        public Stopwatch() {
            // The start time comes from the wall clock, so elapsed values can jump or go negative
            // if the system clock changes.
            this.startMillis = System.currentTimeMillis();
        }

        /**
         Creates and starts a new Stopwatch instance
         * @return new started Stopwatch
         */
        public static Stopwatch start() {
            return new Stopwatch();
        }

        /**
         * Resets the stopwatch
         */
        public void reset() {
        }

        /**
         * Logs elapsed time conditionally
         * @param message the message to log
         * @param condition condition for logging
         * @return elapsed time in milliseconds
         */
        public long logElapsedIf(String message, boolean condition) {
             // When the condition is false, this returns 0 without reading the clock. Elapsed time
             // is returned whether or not it exceeds the 100 ms logging limit.
             if (condition) {
                 long elapsed = System.currentTimeMillis() - this.startMillis;
                 if(elapsed>100)
                    logInfo(message + " -> \t" + elapsed);
                 return elapsed;
             }
             return 0;
        }

        /**
         * Calls logElapsedIf with the condition switched off
         * @param message the message to log
         */
        public void logElapsed(String message) {
            // Because condition is false, nothing is measured or logged.
            this.logElapsedIf(message, false);
        }

        /**
         * Logs elapsed time if it exceeds specified threshold
         * @param message the message to log
         * @param thresholdMs threshold in milliseconds
         * @return elapsed time in milliseconds
         */
        public long logIfExceeds(String message, long thresholdMs) {
            // Elapsed time is always returned, but it is logged only when it is strictly greater
            // than thresholdMs.
            long elapsed = System.currentTimeMillis() - this.startMillis;
            if(elapsed>thresholdMs)
               logInfo(message + " -> \t" + elapsed);
            return elapsed;
        }

        /**
         * Logs elapsed time in seconds
         * @param message the message to log
         */
        public void logSeconds(String message) {
            // The division is integer, so 1999 ms prints "1" and 500 ms prints "0". Any value
            // above 0 ms is logged.
            long elapsed = System.currentTimeMillis() - this.startMillis;
             if(elapsed>0)
                logInfo(message + (elapsed) / 1000);
        }
        /**
         * @return Elapsed time in milliseconds
         */
        public long getElapsedMillis(){
                // The start time is fixed at construction, and the clock is read again on every
                // call.
                return System.currentTimeMillis()-this.startMillis;
        }
    }
}
