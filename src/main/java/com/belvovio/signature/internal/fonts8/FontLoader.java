/*
 * Reads one TrueType font from a stream through Font.createFont, passing format and I/O failures
 * on to the caller.
 */
package com.belvovio.signature.internal.fonts8;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Creates TrueType fonts from streams.
 */
public final class FontLoader
{
    public static Font loadFont(InputStream stream) throws FontFormatException, IOException
    {
        return Font.createFont(Font.TRUETYPE_FONT, stream);
    }
}
