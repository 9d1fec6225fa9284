/*
 * Font parse error in the MtxFormatException family, which TrueTypeFontParser.render rethrows
 * without wrapping.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class FontParseException2 extends MtxFormatException {
    public FontParseException2() {
        super();
    }

    public FontParseException2(String message, RuntimeException inner) {
        super(message, inner);
    }
}
