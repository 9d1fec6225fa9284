/*
 * Exception for a glyph ID that is already present in a named list. Both constructors build the
 * same text through buildMessage, and the second one also keeps an inner CssException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class DuplicateGlyphException extends FontFormatException3 {

    public DuplicateGlyphException(GlyphId glyphId, String listName) {
        super(buildMessage(glyphId, listName));
    }

    public DuplicateGlyphException(GlyphId glyphId, String listName, CssException innerException) {
        super(buildMessage(glyphId, listName), innerException);
    }

    /**
     * {0} takes the ID's toString and {1} the list name, so a null glyphId throws before any
     * formatting is done.
     */
    static String buildMessage(GlyphId glyphId, String listName) {
        return StringHelper.format("Glyph with ID = {0} already exists in {1} list",
                new Object[]{glyphId.toString(), listName});
    }

}
