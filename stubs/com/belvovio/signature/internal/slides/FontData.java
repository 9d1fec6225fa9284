// Stand-in for the embedded presentation engine's FontData (internal.slides): a font by its family name.
package com.belvovio.signature.internal.slides;

/** A font, named by its family. */
public final class FontData {
    private final String fontName;

    /** Creates the font of the family given. */
    public FontData(String fontName) {
        this.fontName = fontName;
    }

    /** The family name of the font. */
    String getFontName() {
        return fontName;
    }
}
