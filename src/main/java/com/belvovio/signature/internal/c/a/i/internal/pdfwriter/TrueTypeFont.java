/*
 * Writes a TrueType simple font resource. A FontDescriptorWriter is attached, and a used-character
 * table of maxChar + 1 entries is created. When isPdfA() is true, a CharacterMap is also given
 * every character marked as used, and writeStream emits a subset from it ahead of the base stream
 * data; otherwise the base behavior applies unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMap;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

class TrueTypeFont extends SimpleFont {
    private CharacterMap characterMap;

    TrueTypeFont(DocumentContext context, int id, FontDescriptor fontDescriptor, int maxCode) {
        super(context, id, fontDescriptor, maxCode);

        FontDescriptorWriter fontDescriptorWriter = new FontDescriptorWriter(context, this);
        this.setFontDescriptor(fontDescriptorWriter);

        this.setFirstChar((char) maxChar);

        // One flag per character code, covering indexes 0 through maxChar.
        this.setUsedChars(new boolean[maxChar + 1]);

        if (needsSubset()) {
            characterMap = new CharacterMap(fontDescriptor, false, false);
        }
    }

    @Override
    String getSubtype() {
        return "/TrueType";
    }

    @Override
    public void writeStream(Stream stream) {
        if (needsSubset()) {
            // The subset goes into the stream before the base class writes its own data.
            characterMap.writeSubset(stream, true, false);
        }
        super.writeStream(stream);
    }

    private boolean needsSubset() {
        return context.isPdfA();
    }

    @Override
    void markUsedChars(String text) {
        if (needsSubset()) {
            // Each character is looked up in the map before the base class records it; the
            // returned index is not kept.
            for (int i = 0; i < text.length(); i++) {
                char currentChar = text.charAt(i);
                characterMap.getGlyphIndex(currentChar);
            }
        }

        super.markUsedChars(text);
    }

    @Override
    protected String buildFullName() {
        TextBuilder2 builder = new TextBuilder2();
        builder.append(buildBaseName());

        // For example, a base name "My Font" that is bold and italic becomes "MyFont,BoldItalic".
        if (isBold() && isItalic()) {
            builder.append(",BoldItalic");
        } else if (isBold()) {
            builder.append(",Bold");
        } else if (isItalic()) {
            builder.append(",Italic");
        }

        // PDF font names carry no spaces
        return builder.replace(" ", StringFormatter.EMPTY).toString();
    }
}
