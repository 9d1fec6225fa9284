/*
 * Simple TrueType PDF font. When subsetting is on, it passes every added character through a
 * GlyphMapper, and writeTo writes that mapper's cmap ahead of the inherited output. Its descriptor
 * is created in the constructor, and its base name never carries a tag prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font3;

import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.StringEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class TrueTypeFont extends StringEncoder {
    private GlyphMapper subsetter;

    public TrueTypeFont(PdfContext context, int flags, com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont fontProgram, int fontType) {
        super(context, flags, fontProgram, fontType);

        setFontDescriptor(new FontDescriptor(context, this));

        setLastChar((char) lastCharCode);
        // The array has lastCharCode + 1 slots, so codes 0 through lastCharCode can all index it.
        setUsedChars(new boolean[lastCharCode + 1]);

        if (isSubsetEnabled())
            subsetter = new GlyphMapper(fontProgram, false, false);
    }

    @Override
    public String getSubtype() {
        return "/TrueType";
    }

    @Override
    public void writeTo(Stream stream) {
        // This relies on the option giving the same answer as it did in the constructor, since
        // subsetter is only created there.
        if (isSubsetEnabled())
            subsetter.writeCmapWithOptions(stream, true, false);

        super.writeTo(stream);
    }

    private boolean isSubsetEnabled() {
        return options.isSubsettingEnabled();
    }

    @Override
    public void addText(String s) {
        if (isSubsetEnabled()) {
            for (int i = 0; i < s.length(); i++) {
                char charAt = s.charAt(i);
                // The returned index is not used here; each character is looked up before the
                // inherited addText runs.
                subsetter.getGlyphIndex(charAt);
            }
        }
        super.addText(s);
    }

    @Override
    protected String buildBaseName() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(getFontName());
        if (isBold() && isItalic()) {
            builder.append(",BoldItalic");
        } else if (isBold()) {
            builder.append(",Bold");
        } else if (isItalic()) {
            builder.append(",Italic");
        }
        return builder.replace(" ", "").toString();
    }
}
