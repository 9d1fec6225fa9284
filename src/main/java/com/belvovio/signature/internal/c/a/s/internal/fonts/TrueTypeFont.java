/*
 * A simple TrueType font with 256 single-byte codes. Its font program is written, and is told
 * about used characters, only in strict mode or when the font is not a subset. The descriptor is
 * created in the constructor, and getData supplies the one-byte CIDSet contents.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.shaded.vendor.core.internal.fontdata.FontInfo;
import com.belvovio.signature.internal.shaded.vendor.core.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;

public class TrueTypeFont extends SimpleFont {
    public TrueTypeFont(ExportContext context, int flags, FontInfo fontInfo, int type, int styleName) {
        super(context, flags, fontInfo, type, styleName);
        // FontDescriptor's constructor reads only getType from this, and the base constructor has
        // already set it.
        setFontDescriptor(new FontDescriptor(context, this));
        setFirstChar((char) 255);
        // One flag per single-byte code, 0 to 255.
        setUsedGlyphs(new boolean[256]);
    }

    @Override
    public String getSubtype() {
        return "/TrueType";
    }

    @Override
    public byte[] getData() {
        return new byte[]{(byte) 255};
    }

    @Override
    public void writeContent(Stream stream) {
        // Uses the same condition as markUsedChars, so the program is written only when it has
        // also been given the used characters.
        if ((usesFullEncoding() || !isSubset()))
            fontProgram.writeContent(stream, true, false);
        super.writeContent(stream);
    }

    private boolean usesFullEncoding() {
        return documentSettings.isStrict();
    }

    @Override
    public void markUsedChars(String text) {
        if (usesFullEncoding() || !isSubset()) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                fontProgram.markUsedChar(ch);
            }
        }
        super.markUsedChars(text);
    }
}
