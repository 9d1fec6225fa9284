/*
 * Defines the error raised when a glyph ID is added twice to a named list. Both constructors build
 * the text through buildMessage, and the second also keeps an inner exception.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;

class DuplicateGlyphException extends NullArgumentException
{
    public DuplicateGlyphException(GlyphId glyphId, String listName)
    {
        super(buildMessage(glyphId, listName));
    }

    public DuplicateGlyphException(GlyphId glyphId, String listName, com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception innerException)
    {
        super(buildMessage(glyphId, listName), innerException);
    }

    /**
     * For glyph ID text "7" and list name "Coverage" the result is "Glyph with ID = 7 already
     * exists in Coverage list"; a null glyphId fails on toString.
     */
    static String buildMessage(GlyphId glyphId, String listName)
    {
        return StringFormatter.format("Glyph with ID = {0} already exists in {1} list", new Object[] { glyphId.toString(), listName });
    }
}
