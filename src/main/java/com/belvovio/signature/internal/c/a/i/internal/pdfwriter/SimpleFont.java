/*
 * Base for single-byte PDF fonts that track which character codes up to maxChar are used. The font
 * dictionary it writes holds FirstChar, LastChar, a Widths array object, a font descriptor
 * reference and WinAnsiEncoding. Text marks characters through markUsedChars or markAllChars.
 * writeTo then writes the dictionary, the widths object created while writing it, and the
 * descriptor, in that order. usedChars and the font descriptor must be supplied through their
 * setters before use.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

abstract class SimpleFont extends FontResource {


    /**
     * Indexed by character code; it must be set with at least maxChar + 1 entries before any
     * marking.
     */
    private boolean[] usedChars;
    private char firstChar;
    private char lastChar = 0;

    private FontDescriptorWriter fontDescriptor;
    private WidthsArray widths;

    /**
     * Highest code tracked; the field is static, so it is shared by every subclass and instance.
     */
    static int maxChar = 255;

    protected SimpleFont(DocumentContext context, int resourceIndex, FontDescriptor font, int encodingScheme) {
        super(context, resourceIndex, font, encodingScheme);
    }

    /**
     * Characters above maxChar are skipped. Each other character is flagged and widens the range
     * between firstChar and lastChar to include it.
     */
    void markUsedChars(String text) {
        for (int i = 0; i < text.length(); ++i) {
            char ch = text.charAt(i);

            if (ch <= maxChar) {
                getUsedChars()[ch] = true;

                if (ch < firstChar) {
                    firstChar = ch;
                }

                if (ch > lastChar) {
                    lastChar = ch;
                }
            }
        }
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writeFontDictionary(writer);
        // widths is created inside writeFontDictionary, so it can only be written after that call.
        widths.writeTo(writer);
        fontDescriptor.writeTo(writer);
    }

    /**
     * Marks codes 0 through maxChar as used and sets the range to cover all of them.
     */
    void markAllChars() {
        firstChar = 0;
        lastChar = (char) maxChar;
        for (int i = 0; i <= lastChar; ++i) {
            usedChars[i] = true;
        }
    }

    /**
     * Writes one entry per code from firstChar to lastChar: the encoded glyph width when the code
     * is used, 0 otherwise. For example, range 65..67 with only 65 and 67 used gives [w65 0 w67].
     */
    String buildWidthsArray() {
        TextBuilder2 widthsArray = new TextBuilder2();
        widthsArray.append("[");
        for (char ch = firstChar; ch <= lastChar; ++ch) {
            if (usedChars[ch]) {
                widthsArray.appendValue(encodeName(font.getEncoding().getGlyphName(ch).getWidth()));
            } else {
                widthsArray.append("0");
            }
            if (ch < lastChar) {
                widthsArray.append(" ");
            }
        }
        widthsArray.append("]");
        return widthsArray.toString();
    }

    abstract String getSubtype();

    protected void writeFontDictionary(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/Font");
        writer.writeNameString("/Subtype", getSubtype());
        writer.writeNameString("/BaseFont", StringFormatter.format("/{0}", new Object[]{name}));
        writer.writeNameInt("/FirstChar", firstChar);
        writer.writeNameInt("/LastChar", lastChar);
        // The widths object is built here so its reference can go into the dictionary now and its
        // body can be written after the dictionary.
        widths = new WidthsArray(context, buildWidthsArray());
        writer.writeNameString("/Widths", widths.getReference());
        writer.writeNameString("/FontDescriptor", fontDescriptor.getReference());
        // The encoding is always WinAnsiEncoding, whatever the subclass.
        writer.writeNameString("/Encoding", "/WinAnsiEncoding");
        writer.endDict();
        writer.endObject();
    }

    protected boolean[] getUsedChars() {
        return usedChars;
    }

    protected void setUsedChars(boolean[] value) {
        usedChars = value;
    }

    protected char getFirstChar() {
        return firstChar;
    }

    protected void setFirstChar(char value) {
        firstChar = value;
    }

    protected char getLastChar() {
        return lastChar;
    }

    protected void setLastChar(char value) {
        lastChar = value;
    }

    protected WidthsArray getWidths() {
        return widths;
    }

    protected void setWidths(WidthsArray value) {
        widths = value;
    }

    protected FontDescriptorWriter getFontDescriptor() {
        return fontDescriptor;
    }

    protected void setFontDescriptor(FontDescriptorWriter value) {
        fontDescriptor = value;
    }
}
