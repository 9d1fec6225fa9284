/*
 * Writes a CID font dictionary for a TrueTypeFont2, followed directly by the font descriptor it
 * references. The descriptor is created along with the dictionary and shares its document context,
 * so its reference is available when the dictionary body is written.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

class CidFontDictionary extends PdfObject {
    private final TrueTypeFont2 font;
    private final FontDescriptorWriter fontDescriptor;

    CidFontDictionary(DocumentContext context, TrueTypeFont2 font) {
        super(context);
        this.font = font;
        this.fontDescriptor = new FontDescriptorWriter(context, font);
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.write(getResourceItem());
        writer.beginObject(this);
        writer.beginDict();
        writer.writeNameString("/Type", "/Font");
        writer.writeNameString("/Subtype", getSubtype());
        writer.writeNameString("/BaseFont", StringFormatter.format("/{0}", new Object[]{font.getName()}));
        // An identity map uses each CID directly as the glyph index; /DW below sets 1000 as the
        // width of any glyph that /W does not list.
        writer.writeNameString("/CIDToGIDMap", "/Identity");
        writer.writeNameString("/FontDescriptor", fontDescriptor.getReference());
        writer.writeNameInt("/DW", 1000);
        writer.writeNameString("/W", font.getWidthsArray(1000));
        writer.write("/CIDSystemInfo ");
        writer.beginDict();
        // The CIDSystemInfo describes an identity ordering with supplement 0, which matches the
        // identity CID-to-glyph map.
        writer.writeStringValue("/Ordering", "Identity", true);
        writer.writeStringValue("/Registry", "Adobe", true);
        writer.writeNameInt("/Supplement", 0);
        writer.endDict();
        writer.endDict();
        writer.endObject();
        fontDescriptor.writeTo(writer);
    }

    private String getSubtype() {
        // Font types 0 and 1 both map to CIDFontType0, and type 2 maps to CIDFontType2; any other
        // type throws InvalidOperationException.
        switch(font.getFontType()) {
            case 0:
            case 1:
                return "/CIDFontType0";
            case 2:
                return "/CIDFontType2";
            default:
                throw new InvalidOperationException("Unexpected font type.");
        }
    }
}
