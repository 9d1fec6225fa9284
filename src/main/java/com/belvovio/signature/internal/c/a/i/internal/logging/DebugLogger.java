package com.belvovio.signature.internal.c.a.i.internal.logging;

import com.belvovio.signature.internal.core.base.infra.internal.Exceptions.FormatException;

import java.lang.reflect.Method;

/**
 * We are searching for log4j in classpath, since we are in Java environment.
 *
 * isEnabled, debug, debugFormatted and debugWithException methods will only have effect
 * if Log4j exists in classpath && the debug switch is set to enabled
 * via, either a Java system property or a system user environment variable.
 */
public final class DebugLogger {
    /**
     * True only when the switch is on and a log4j logger was obtained, so the logging methods can
     * invoke the reflected methods without further checks.
     */
    private static boolean enabled;
    private static Object logger;
    private static Method getLoggerMethod;
    private static Method debugMethod;
    private static Method debugThrowableMethod;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String message) {
        if (isEnabled()) {
            try {
                // Any reflection failure is swallowed so that logging never throws into the
                // caller.
                debugMethod.invoke(logger, message);
            } catch (Exception exp) {
                // Anyway do nothing
            }
        }
    }

    public static void debugFormatted(MessageFormatter formatter, String messageFormat, Object... args) {
        if (isEnabled()) {
            try {
                debugMethod.invoke(logger, formatter.format(messageFormat, args));
            } catch (FormatException formatExp) {
                // Log the formatting failure instead of the message
                try {
                    // On a formatting failure the exception itself is logged in place of the
                    // message.
                    debugThrowableMethod.invoke(logger, formatExp.toString(), formatExp);
                } catch (Exception ignored) {
                }
            } catch (Exception exp) {
                // Anyway do nothing
            }
        }
    }

    public static void debugWithException(String message, Throwable throwable) {
        if (isEnabled()) {
            try {
                debugThrowableMethod.invoke(logger, message, throwable);
            } catch (Exception exp) {
                // Anyway do nothing
            }
        }
    }

    static { // init
        try {
            String strEnable = System.getProperty("aspose.debug");
            // The system property wins. The environment variable is read only when the property is
            // unset, and either one must equal "enabled" ignoring case.
            strEnable = strEnable == null ? System.getenv("aspose.debug") : strEnable;
            DebugLogger.enabled = "enabled".equalsIgnoreCase(strEnable);
        } catch (Exception exp) {
            // Supposing that logging disabled
        }

        // log4j is looked up only when the switch is on. Afterwards enabled is cleared if no
        // logger was obtained, for example when log4j is not on the classpath.
        if (enabled) {
            // reflection to support log4j if it really exists.
            try {
                Class<?> loggerClass = Class.forName("org.apache.log4j.Logger");
                DebugLogger.getLoggerMethod = loggerClass.getMethod("getLogger", String.class);
                DebugLogger.debugMethod = loggerClass.getMethod("debug", Object.class);
                DebugLogger.debugThrowableMethod = loggerClass.getMethod("debug", Object.class, Throwable.class);
                //noinspection ConstantConditions
                DebugLogger.logger = DebugLogger.getLoggerMethod.invoke(null, "Aspose");
            } catch (Exception ignored) {
            }
        }
        // conclude whether enabled or not again.
        //noinspection ConstantConditions
        enabled &= logger != null;
    }

    public static abstract class MessageFormatter {
        public abstract String format(String messageFormat, Object... args);
    }

}
