/*
 * Reports a glyph already present in a named list, wrapping the runtime error that exposed the
 * duplicate.
 */
package com.belvovio.signature.internal.c.a.a.g.exceptions2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.rendering.GlyphKey;

/**
 * The duplicate glyph exception.
 */
public class DuplicateGlyphException extends SignatureException {
    public DuplicateGlyphException(GlyphKey glyph, String listName, RuntimeException innerException) {
        super(buildMessage(glyph, listName), innerException);
    }

    private static String buildMessage(GlyphKey glyph, String listName) {
        // Placeholder {0} takes the glyph's toString text and {1} the list name.
        return StringUtils.format("Glyph with ID = {0} already exists in {1} list",
                new Object[]{glyph.toString(), listName});
    }
}
