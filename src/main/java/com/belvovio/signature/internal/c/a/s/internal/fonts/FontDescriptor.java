/*
 * Writes the font descriptor dictionary for a FontBase, together with its embedded font file
 * stream and, in strict mode, a CIDSet stream. The constructor chooses the file stream from the
 * font's type code, using the same codes as FontBase.create. write emits the descriptor first,
 * then fills and writes the font file, then the CIDSet. The descriptor refers to both streams by
 * reference before they are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfObjectBase;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.shaded.vendor.core.ms.System.StringHelper;

public class FontDescriptor extends PdfObjectBase {
    private FontBase font;
    private FontFileStream fontFile;
    private PdfStream cidSet;

    public FontDescriptor(ExportContext context, FontBase font) {
        super(context);
        this.font = font;

        // Types 0 and 1 get a compact font file with subtype /CIDFontType0C, and types 2 and 3 get
        // a TrueType file. Anything else throws, so fontFile is set whenever construction
        // succeeds.
        switch (font.getType()) {
            case 0:
            case 1:
                fontFile = new FontFile3Stream(context, "/CIDFontType0C");
                break;
            case 2:
                fontFile = new TrueTypeFontFile(context);
                break;
            case 3:
                fontFile = new TrueTypeFontFile(context);
                break;
            default:
                throw new InvalidOperationException("Unexpected font type.");
        }
        // The CIDSet stream exists only in strict mode, and write and writeDescriptor touch it
        // only under the same check.
        if (documentSettings.isStrict())
            cidSet = new PdfStream(context);
    }

    @Override
    public void write(XrefWriter xrefWriter) {
        writeDescriptor(xrefWriter);

        if (fontFile != null) {
            // The buffer must be filled before fontFile.write, because TrueTypeFontFile.write
            // reads the buffer length there.
            font.writeContent(fontFile.getBuffer());
            fontFile.write(xrefWriter);
        }

        if (documentSettings.isStrict()) {
            // Every byte of font.getData() goes into the CIDSet. For a TrueTypeFont that is the
            // single byte 255.
            byte[] data = font.getData();
            for (int i = 0; i < data.length; i++)
                cidSet.writeByte(data[i]);

            cidSet.write(xrefWriter);
        }
    }

    private void writeDescriptor(XrefWriter xrefWriter) {
        xrefWriter.beginObject(this);
        xrefWriter.beginDictionary();

        xrefWriter.writeOptionalEntry("/Type", "/FontDescriptor");
        xrefWriter.writeOptionalEntry("/FontName", StringHelper.format("/{0}", new Object[]{font.getName()}));
        // StemV is a fixed 80 and is not taken from the font.
        xrefWriter.writeIntEntry("/StemV", 80);
        xrefWriter.writeIntEntry("/Descent", font.getDescent());
        xrefWriter.writeIntEntry("/Ascent", font.getAscent());
        xrefWriter.writeIntEntry("/CapHeight", font.getCapHeight());
        xrefWriter.writeIntEntry("/Flags", font.getFlags());
        xrefWriter.writeFloatEntry("/ItalicAngle", font.getItalicAngle());
        xrefWriter.writeIntArrayEntry("/FontBBox", font.getBoundingBox().toIntArray());

        // The /CIDSet key appears only for levels 3 and 4, while the stream itself is written at
        // any level in strict mode.
        if (documentSettings.isStrict() &&
                (documentSettings.getOptions().getLevel() == 3 || documentSettings.getOptions().getLevel() == 4))
            xrefWriter.writeOptionalEntry("/CIDSet", cidSet.getReference());
        if (fontFile != null)
            xrefWriter.writeOptionalEntry(fontFile.getSubtypeName(), fontFile.getReference());

        xrefWriter.endDictionary();
        xrefWriter.endObject();
    }
}
