/*
 * Writes a font object whose base name, widths and subtype come from a Type0Font2, with an
 * identity CID-to-glyph map and an Identity/Adobe CIDSystemInfo, then writes the font descriptor
 * created for that font. accept emits both objects in one pass, the font first and the descriptor
 * after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Type0Font extends PdfIndirectObject {
    private final Type0Font2 descendantFont;
    private final FontDescriptor fontDescriptor;

    public Type0Font(PdfDocument document, Type0Font2 font) {
        super(document);
        descendantFont = font;
        fontDescriptor = new FontDescriptor(document, font);
    }

    @Override
    public void accept(PdfWriter writer) {
        writer.setEncryptor(getEncryptor());
        writer.beginObject(this);
        writer.beginDictionary();
        writer.writeEntry("/Type", "/Font");
        writer.writeEntry("/Subtype", getSubtype());
        writer.writeEntry("/BaseFont", StringHelper.format("/{0}", new Object[]{descendantFont.getBaseName()}));
        writer.writeEntry("/CIDToGIDMap", "/Identity");
        writer.writeEntry("/FontDescriptor", fontDescriptor.getReference());
        // The same default is written as /DW and passed to widthArray when building /W.
        final int defaultWidth = 1000;
        writer.writeIntEntry("/DW", defaultWidth);
        writer.writeEntry("/W", descendantFont.widthArray(defaultWidth));
        writer.write("/CIDSystemInfo ");

        writer.beginDictionary();
        writer.writeStringEntry("/Ordering", "Identity", true);
        writer.writeStringEntry("/Registry", "Adobe", true);
        writer.writeIntEntry("/Supplement", 0);
        writer.endDictionary();
        writer.endDictionary();
        writer.endObject();

        // Written after endObject as its own object; the dictionary above holds only its
        // reference.
        fontDescriptor.accept(writer);
    }

    private String getSubtype() {
        // Types 0 and 1 give /CIDFontType0 and 2 gives /CIDFontType2; type 3, which
        // SimpleFont.create sends to TrueTypeFont, and any other value throw.
        switch (descendantFont.getFontType()) {
            case 0:
            case 1:
                return "/CIDFontType0";
            case 2:
                return "/CIDFontType2";
        }
        throw new InvalidOperationException2("Unexpected font type.");
    }
}
