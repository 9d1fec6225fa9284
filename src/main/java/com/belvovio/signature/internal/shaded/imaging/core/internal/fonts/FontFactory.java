/*
 * Parses TrueType data from a stream with AWT's Font.createFont; bad font data raises
 * FontFormatException and read errors raise IOException.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.fonts;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;

public final class FontFactory {

    public static Font createFont(InputStream instream) throws FontFormatException, IOException {
        return Font.createFont(Font.TRUETYPE_FONT, instream);
    }

}
