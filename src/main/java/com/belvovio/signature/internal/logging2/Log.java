/*
 * Static logging facade whose log methods have empty bodies, so calls run without producing
 * output; getEnabled returns the enabled flag, which no code in this class assigns.
 */
package com.belvovio.signature.internal.logging2;

public final class Log
{
    private static boolean enabled;

    public static boolean getEnabled()
    {
        return enabled;
    }

    public static void logInfo(final String string)
    {
    }

    public static void logFormat(final LogContext logContext, final String string, final Object... objects)
    {
    }

    public static void logError(final String msg, final Throwable ex)
    {
    }

    public abstract static class LogContext
    {
    }
}
