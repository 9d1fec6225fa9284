/*
 * Implements ErrorHandler by formatting the message and exception text and passing it to the font
 * loader's shared FontOptions, which are fetched again on every call. Nothing is passed on unless
 * those options report isValid.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.ms.System.StringHelper;

class ErrorLogger implements ErrorHandler {
    private FontOptions getSettings() {
        return FontEnvironment.getInstance().getFontLoader().getOptions();
    }

    public ErrorLogger() {
    }

    /**
     * The message-only form goes to setStyleName, while both exception forms go to setFamilyName.
     */
    @Override
    public final void logError(String message) {
        if (this.getSettings().isValid()) {
            this.getSettings().setStyleName(StringHelper.format("\r\nError has occured: \r\n{0}", new Object[]{message}));
        }

    }

    @Override
    public final void logError(String message, RuntimeException exception) {
        if (this.getSettings().isValid()) {
            // exception must be non-null, because its toString is called.
            this.getSettings().setFamilyName(StringHelper.format("\r\nError has occured: \r\n{0};\r\nException:\r\n{1}", new Object[]{message, exception.toString()}));
        }

    }

    @Override
    public final void logError(RuntimeException exception) {
        if (this.getSettings().isValid()) {
            this.getSettings().setFamilyName(StringHelper.format("\r\nError has occured: \r\nException:\r\n{0}", new Object[]{exception.toString()}));
        }

    }
}
