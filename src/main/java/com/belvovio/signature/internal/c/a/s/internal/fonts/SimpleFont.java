/*
 * Base for single-byte fonts written with WinAnsiEncoding. It records which character codes 0..255
 * are used and keeps the lowest and highest of them. From these it writes the font dictionary, a
 * separate widths array object and the font descriptor. markUsedChars must run over all text
 * before write, because the range and the widths are fixed when the dictionary is written.
 * writeText emits the text of a TJ string and splits it at kerning adjustments.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.font2.GlyphMapper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.flags.FlagHelper;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public abstract class SimpleFont extends FontBase {
    /**
     * Assigned only through setUsedGlyphs; markUsedChars indexes it up to 255, so it needs at
     * least 256 entries.
     */
    private boolean[] usedGlyphs;
    private char firstChar;
    private char lastChar;
    private FontDescriptor fontDescriptor;
    private PdfNameObject widths;
    protected GlyphMapper fontProgram;

    protected SimpleFont(ExportContext displayOptionsPtr, int type, TrueTypeFont font, int type1, int fontDescriptorFlags) {
        super(displayOptionsPtr, type, font, type1);
        lastChar = 0;
        setSubset(FlagHelper.hasFlag(fontDescriptorFlags, 4));

        // The glyph mapper is created here only for linearized output or a non-subset font.
        // Otherwise this constructor leaves fontProgram null, and writeText calls it.
        if (displayOptionsPtr.isLinearized() || !isSubset()) {
            fontProgram = new GlyphMapper(font, false, false);
        }
    }

    public void markUsedChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            char unicodeIndex = text.charAt(i);
            // Codes above 255 cannot be expressed in this one-byte encoding, so they are neither
            // marked nor allowed to widen the range.
            if (unicodeIndex > 255)
                continue;

            getUsedGlyphs()[unicodeIndex] = true;
            if (unicodeIndex < getFirstChar()) {
                setFirstChar((char) unicodeIndex);
            }
            if (unicodeIndex > getLastChar()) {
                setLastChar((char) unicodeIndex);
            }
        }
    }

    @Override
    public void write(XrefWriter stream) {
        writeFontDictionary(stream);
        getWidths().write(stream);
        getFontDescriptor().write(stream);
    }

    public final String buildWidthArray() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append("[");

        // One entry per code from firstChar to lastChar inclusive, with unused codes written as 0:
        // with firstChar 'A', lastChar 'C' and only A and C used, the result is [wA 0 wC], with
        // the widths in text space.
        for (char i = getFirstChar(); i <= getLastChar(); i++) {
            if (getUsedGlyphs()[i]) {
                builder.appendInt(toTextSpace(fontInfo.getMetricsTable().getCharMetrics(i).getAdvanceWidth()));
            } else {
                builder.append("0");
            }

            if (i < getLastChar())
                builder.append(" ");
        }

        builder.append("]");
        return builder.toString();
    }

    public final void writeText(String text, PdfWriter2 writer) {
        double kerningDeltaWidth = 0.0;
        // Integer.MIN_VALUE marks that no character has been seen, so the first character never
        // gets a kerning adjustment; after that the variable holds the previous character code.
        int previousUnicodeChar = Integer.MIN_VALUE;

        TextBuilder2 builder = new TextBuilder2();
        for (int i = 0; i < text.length(); i++) {
            char unicodeChar = text.charAt(i);
            int charCode = fontInfo.getMetricsTable().getCharMetrics(unicodeChar).getCode();
            if (fontProgram.getGlyphIndex(unicodeChar) >= 0) {
                if (previousUnicodeChar != Integer.MIN_VALUE) {
                    if ((fontInfo.getKerningTable()) != null) {
                        kerningDeltaWidth = fontInfo.getKerning(previousUnicodeChar & 0xFFFFFFFFL, charCode & 0xFFFFFFFFL);
                    }
                }

                // A non-zero kerning flushes the text so far, writes the adjustment and reopens a
                // string. With unitsPerEm 1000 and a kerning of -50 the output is ') 50 (', a
                // positive TJ number that pulls the next glyph left.
                if (kerningDeltaWidth != 0.0) {
                    writer.writeEscapedString(builder.toString());
                    writer.writeString(StringHelper.format(
                            ") {0} (", new Object[]{-TypeHelper.toInt(kerningDeltaWidth / fontInfo.getUnitsPerEm() * 1000.0, 14)})
                    );
                    builder.setLength(0);
                }
            }

            builder.append(text.charAt(i));
            previousUnicodeChar = charCode;
        }

        if (builder.length() > 0) {
            writer.writeEscapedString(builder.toString());
        }
    }

    public abstract String getSubtype();

    protected final void writeFontDictionary(XrefWriter stream) {
        stream.beginObject(this);
        stream.beginDictionary();
        stream.writeEntry("/Type", "/Font");
        stream.writeEntry("/Subtype", getSubtype());
        stream.writeEntry("/BaseFont", StringHelper.format("/{0}", new Object[]{getName()}));
        stream.writeNumber("/FirstChar", getFirstChar());
        stream.writeNumber("/LastChar", getLastChar());
        // The widths object is created while the dictionary is written, so write must call
        // writeFontDictionary before getWidths().write.
        setWidths(new PdfNameObject(context, buildWidthArray()));
        stream.writeEntry("/Widths", getWidths().getReference());
        stream.writeEntry("/FontDescriptor", getFontDescriptor().getReference());
        stream.writeEntry("/Encoding", "/WinAnsiEncoding");
        stream.endDictionary();
        stream.endObject();
    }

    protected final boolean[] getUsedGlyphs() {
        return usedGlyphs;
    }

    protected final void setUsedGlyphs(boolean[] value) {
        usedGlyphs = value;
    }

    protected final char getFirstChar() {
        return firstChar;
    }

    protected final void setFirstChar(char value) {
        firstChar = value;
    }

    protected final char getLastChar() {
        return lastChar;
    }

    protected final void setLastChar(char value) {
        lastChar = value;
    }

    protected final PdfNameObject getWidths() {
        return widths;
    }

    protected final void setWidths(PdfNameObject value) {
        widths = value;
    }

    protected final FontDescriptor getFontDescriptor() {
        return fontDescriptor;
    }

    protected final void setFontDescriptor(FontDescriptor value) {
        fontDescriptor = value;
    }
}
