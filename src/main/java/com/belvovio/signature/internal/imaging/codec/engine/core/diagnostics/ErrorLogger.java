/*
 * Reports errors through the Logger2 reached via the RenderContext2 singleton's path provider. The
 * logger is looked up again on every call, so each report uses the logger current at that moment.
 * Each method checks isEnabled first, so no message is formatted while logging is off.
 */
package com.belvovio.signature.internal.imaging.codec.engine.core.diagnostics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.logging.Logger2;
import com.belvovio.signature.internal.rendering.RenderContext2;

public class ErrorLogger implements ErrorHandler {
    private Logger2 getLogger() {
        return RenderContext2.getInstance().getPathProvider().getLogger();
    }

    @Override
    public final void logError(String message) {
        // The message-only form goes to writeError, while the two forms below go to write.
        if (getLogger().isEnabled())
            getLogger().writeError(StringUtils.format("\nError has occured: \n{0}", new Object[]{message}));
    }

    @Override
    public final void logError(String message, RuntimeException exception) {
        // The exception is rendered with toString, which gives its class name and message but not
        // its stack trace.
        if (getLogger().isEnabled())
            getLogger().write(StringUtils.format("\nError has occured: \n{0};\nException:\n{1}", new Object[]{message, exception.toString()}));
    }

    @Override
    public final void logError(RuntimeException exception) {
        if (getLogger().isEnabled())
            getLogger().write(StringUtils.format("\nError has occured: \nException:\n{0}", new Object[]{exception.toString()}));
    }
}
