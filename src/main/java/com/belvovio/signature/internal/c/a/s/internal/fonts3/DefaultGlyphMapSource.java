/*
 * Supplies one ErrorLogger, created at construction and returned on every getGlyphMap call.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class DefaultGlyphMapSource implements IGlyphMapSource {
    private ErrorLogger glyphMap;

    public DefaultGlyphMapSource() {
        this.glyphMap = new ErrorLogger();
    }

    @Override
    public final ErrorHandler getGlyphMap() {
        return glyphMap;
    }
}
