/*
 * Reads a TrueType font from a stream through Font.createFont with TRUETYPE_FONT (0); the
 * resulting font has point size 1, and the caller keeps ownership of the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

public final class FontLoader {
    public static Font createFont(InputStream stream) throws FontFormatException, IOException {
        return Font.createFont(0, stream);
    }
}
