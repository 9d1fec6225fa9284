// Stand-in for the embedded PDF engine's Font (a font by family name); FontRepository turns it into a PDFBox font when text is drawn.
package com.belvovio.signature.internal.c.a.pd;

/**
 * A font known by its family name, such as "Arial" or "Times New Roman".
 */
public final class Font {
    private final String fontName;

    Font(String fontName) {
        this.fontName = fontName;
    }

    /** The family name the font was found by. */
    public String getFontName() {
        return fontName;
    }
}
