/*
 * Builds and writes a PDF font descriptor dictionary for a PdfFont, and decides at construction
 * which embedded font-file object, if any, goes with it. writeObject first emits the dictionary,
 * which refers to the font file and the optional CIDSet stream by reference, then fills the font
 * file's stream from the font and writes those objects after it. The subsetting option is read in
 * the constructor, writeEntries and writeObject, and it must give the same answer each time
 * because cidSet is only created when it is true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font3;

import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontDescriptor extends PdfObject {
    private PdfFont font;
    private V4Header fontFile;

    public FontDescriptor(PdfContext context, PdfFont font) {
        super(context);
        this.font = font;

        // Only the composite types embed a program: both CID Type0 variants get a CFF file under
        // /CIDFontType0C, and CID Type2 gets a TrueType file; SIMPLE_TRUETYPE leaves fontFile
        // null, so no font-file key is written.
        switch (font.getFontType()) {
            case FontType.COMPOSITE_CID_TYPE0:
            case FontType.COMPOSITE_CID_OPENTYPE:
                fontFile = new CffFontFile(context, "/CIDFontType0C");
                break;
            case FontType.COMPOSITE_CID_TYPE2:
                fontFile = new TrueTypeFontFile(context);
                break;
            case FontType.SIMPLE_TRUETYPE:
                break;
            default:
                throw new InvalidOperationException2("Unexpected font type.");
        }

        if (options.isSubsettingEnabled())
            cidSet = new ContentStream(context);
    }

    private ContentStream cidSet;

    @Override
    public void writeObject(PdfWriter writer) {
        writeEntries(writer);

        if (fontFile != null) {
            // The font's bytes must be in the stream before the file object is written, because
            // TrueTypeFontFile measures the stream length inside its writeObject.
            font.writeTo(fontFile.getStream());
            fontFile.writeObject(writer);
        }

        if (options.isSubsettingEnabled()) {
            cidSet.writeByte((byte) 0x0080);
            cidSet.writeObject(writer);
        }
    }

    private void writeEntries(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();

        writer.writeRawEntry("/Type", "/FontDescriptor");
        writer.writeRawEntry("/FontName", StringHelper.format("/{0}", new Object[]{font.getBaseFont()}));
        writer.writeEntry("/StemV", 80);
        writer.writeEntry("/Descent", font.getDescent());
        writer.writeEntry("/Ascent", font.getAscent());
        writer.writeEntry("/CapHeight", font.getCapHeight());
        writer.writeEntry("/Flags", font.getFlags());
        writer.writeEntry("/ItalicAngle", font.getItalicAngle());
        writer.writeEntry("/FontBBox", font.getFontBBox().toArray());

        if (options.isSubsettingEnabled()) {
            writer.writeRawEntry("/CIDSet", cidSet.getReference());
        }

        if (fontFile != null) {
            writer.writeRawEntry(fontFile.getKey(), fontFile.getReference());
        }

        writer.endDictionary();
        writer.endObject();
    }
}
