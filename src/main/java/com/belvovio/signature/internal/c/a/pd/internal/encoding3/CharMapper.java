/*
 * Declares the lookups a font-level mapper offers for text drawn with a PDF font: character codes
 * to Unicode chars and to glyph identifiers, singly or for a whole string or text object. It adds
 * these to Encoding2; getFontDict returns the font the lookups read, and the boolean flags pick
 * variants each implementation defines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding3;

import com.belvovio.signature.internal.c.a.pd.internal.charmap.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;

public interface CharMapper extends Encoding2 {

    PdfFont getFontDict();

    public void initialize();

    public String mapString(String str, boolean mapToUnicode, boolean useOriginalForFailed);

    public void prepareText(NameObject text, boolean useOrig);

    public char mapCodeToChar(int code, boolean useOrig);

    public char[] mapCodeToChars(int code, boolean useOrig);

    public GlyphId[] getGlyphs(NameObject text);

    public GlyphId[] getGlyphsFlagged(NameObject text, boolean useOrig);

    public GlyphId getGlyph(int key);

    GlyphId getGlyphForCode(int code, boolean processSurrogate);
}
