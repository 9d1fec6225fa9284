package com.belvovio.signature.internal.c.a.a.g.exceptions2;

/**
 * The missing glyph exception.
 */
public class MissingGlyphException extends SignatureException {

    /**
     * Creates instance by assigning an description
     */
    public MissingGlyphException(String description) {
        // The description becomes the exception message unchanged.
        super(description);
    }
}
