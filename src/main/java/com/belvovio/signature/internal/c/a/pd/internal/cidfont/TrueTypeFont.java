/*
 * Simple TrueType font that, when the document enables subsetting, passes each registered
 * character through a CharMapper and writes the mapper's output before the base class writes the
 * font file. The subsetting check is repeated on each call, while the mapper is created only if
 * subsetting was on at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.cff.CharMapper;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TrueTypeFont extends SimpleFontBase {
    private CharMapper charMapper;

    public TrueTypeFont(PdfDocument document, int flags,
                        FontProgram fontProgram, int fontType) {
        super(document, flags, fontProgram, fontType);
        setDescriptor(new FontDescriptor(document, this));
        setLastChar((char) lastChar);
        // One flag per character code, from 0 through lastChar.
        setUsedChars(new boolean[lastChar + 1]);

        if (shouldSubset()) {
            charMapper = new CharMapper(fontProgram, false, false);
        }
    }

    @Override
    public String getSubtype() {
        return "/TrueType";
    }

    @Override
    public void writeFontFile(Stream stream) {
        if (shouldSubset()) {
            // Subset output goes into the stream before the base class writes to it.
            charMapper.write(stream, true, false);
        }
        super.writeFontFile(stream);
    }

    private boolean shouldSubset() {
        return document.isSubsetEnabled();
    }

    @Override
    public void registerText(String text) {
        if (shouldSubset()) {
            for (int i = 0; i < text.length(); i++) {
                char symbol = text.charAt(i);
                // Looked up only for its effect on the mapper; the returned glyph index is
                // discarded.
                charMapper.getGlyphIndex(symbol);
            }
        }
        super.registerText(text);
    }

    /**
     * Unlike the base version, no resource-name prefix is added, whatever isSymbolic returns.
     */
    @Override
    protected String buildBaseName() {
        TextBuilder2 result = new TextBuilder2();
        result.append(getFontName());
        if (isBold() && isItalic()) {
            result.append(",BoldItalic");
        } else if (isBold()) {
            result.append(",Bold");
        } else if (isItalic()) {
            result.append(",Italic");
        }
        return result.replace(" ", StringHelper.EMPTY).toString();
    }
}
