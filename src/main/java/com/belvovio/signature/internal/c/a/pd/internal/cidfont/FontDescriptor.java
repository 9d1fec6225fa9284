/*
 * Builds a PDF font descriptor dictionary for one font and writes it together with the streams it
 * refers to. The constructor chooses the kind of embedded font-program stream from the font type.
 * It also creates a CID set stream when SimpleFont requires one. accept then writes the descriptor
 * first, followed by the font program stream and the CID set stream. The descriptor holds only
 * references to those two streams, and SimpleFont.needsCidSet() is asked again at each step.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cidfont;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfIndirectObject;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontDescriptor extends PdfIndirectObject {
    private SimpleFont fontInfo;
    private FontFile fontFile;
    private StreamObject cidSet;

    public FontDescriptor(PdfDocument document, SimpleFont fontInfo) {
        super(document);
        this.fontInfo = fontInfo;
        // Types 0 and 1 embed a FontFile3 stream with subtype /CIDFontType0C, and type 2 embeds a
        // FontFile2 stream. A simple TrueType font embeds nothing, so fontFile stays null. Any
        // other value throws.
        switch (fontInfo.getFontType()) {
            case FontType.FONT_TYPE0_TOP_DICT:
            case FontType.FONT_TYPE0_OPEN_TYPE:
                fontFile = new FontFile3Stream(document, "/CIDFontType0C");
                break;
            case FontType.FONT_TYPE2:
                fontFile = new FontFile2Stream(document);
                break;
            case FontType.SIMPLE_TRUE_TYPE:
                break;
            default:
                throw new InvalidOperationException2("Unexpected font type.");
        }

        // needsCidSet is static, so this is not decided per font. accept and writeDescriptor
        // depend on it giving the same answer later, because cidSet is only created here.
        if (SimpleFont.needsCidSet())
            cidSet = new StreamObject(document);
    }

    @Override
    public void accept(PdfWriter writer)
    {
        writeDescriptor(writer);

        if (fontFile != null) {
            // The font info's scale is called with the font file length before the font file
            // stream is written.
            fontInfo.scale(fontFile.getLength());
            fontFile.accept(writer);
        }

        if (SimpleFont.needsCidSet()) {
            // The CID set holds a single byte, which is appended just before the stream is
            // written.
            cidSet.writeByte((byte)0x80);
            cidSet.accept(writer);
        }
    }

    private void writeDescriptor(PdfWriter writer) {
        writer.beginObject(this);
        writer.beginDictionary();

        writer.writeEntry("/Type", "/FontDescriptor");
        writer.writeEntry("/FontName", StringHelper.format("/{0}", fontInfo.getBaseName()));
        // /StemV is the same fixed value for every font. The other metrics come from fontInfo.
        writer.writeIntEntry("/StemV", 80);
        writer.writeIntEntry("/Descent", fontInfo.getDescent());
        writer.writeIntEntry("/Ascent", fontInfo.getAscent());
        writer.writeIntEntry("/CapHeight", fontInfo.getCapHeight());
        writer.writeIntEntry("/Flags", fontInfo.getFlags());
        writer.writeFloatEntry("/ItalicAngle", fontInfo.getItalicAngle());
        writer.writeIntArray("/FontBBox", fontInfo.getBoundingBox().toArray());

        if (SimpleFont.needsCidSet())
            writer.writeEntry("/CIDSet", cidSet.getReference());
        // The dictionary key comes from the font file stream object itself, so it matches the
        // stream kind chosen in the constructor.
        if (fontFile != null)
            writer.writeEntry(fontFile.getFontFileName(), fontFile.getReference());

        writer.endDictionary();
        writer.endObject();
    }
}
