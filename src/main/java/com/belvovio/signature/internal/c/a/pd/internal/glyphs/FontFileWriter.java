package com.belvovio.signature.internal.c.a.pd.internal.glyphs;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfObjectStream;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.font6.PdfFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The Content Writer class.
 */
public class FontFileWriter implements ContentWriter {
    private final static Logger logger = DebugLog.getLogger(FontFileWriter.class.getName());

    private final XRefTable xrefTable;

    /**
     * Object id of the last font file stream passed to applyState. It stays 0 until applyState
     * runs.
     */
    private int offset = 0;

    /**
     * Instantiates a new Content writer.
     *
     * @param xrefTable the xref table
     */
    public FontFileWriter(XRefTable xrefTable) {
        this.xrefTable = xrefTable;
    }

    /**
     * Gets offset.
     *
     * @return the offset
     */
    @Override
    public int getOffset() {
        return offset;
    }

    /**
     * Serialize font.
     *
     * @param font the font
     */
    @Override
    public void writeFont(PdfFont font) {
        writeFont(font, font.getIFont());
    }

    /**
     * Serialize font.
     *
     * @param font     the font
     * @param iFont the font dictionary
     */
    @Override
    public void writeFont(PdfFont font, FontDictionary iFont) {
        // A null font or dictionary writes nothing and leaves the font and offset unchanged.
        if (font == null || iFont == null) {
            return;
        }
        FontDictionary fontDictionary = iFont;
        byte[] buffer = null;
        ByteArrayOutputStream ms = new ByteArrayOutputStream();
        try {
            // The whole font program is serialized into memory first. Its byte count becomes
            // Length1.
            fontDictionary.getFontProgram().writeTo(ms);
            buffer = ms.toByteArray();
        } finally {
            if (ms != null) {
                try {
                    ms.close();
                } catch (IOException e) {
                    FontFileWriter.logger.log(Level.INFO, "Exception occur", e);
                }
            }
        }
        PdfObjectStream fileStream = PdfObjectFactory.createStream(font, 2, buffer);
        fileStream.put("Length1", PdfObjectFactory.createNumber(buffer.length));
        if (fileStream != null) {
            applyState(font, PdfObjectFactory.createContentStream(font, xrefTable.getSize(), 0, fileStream));
        }
    }

    /**
     * Create font file stream.
     *
     * @param font the font
     * @param fontDictionary the font dictionary
     * @return the cos stream
     */
    @Override
    public final PdfObjectStream createFontStream(FontObject font, FontDictionary fontDictionary) {
        byte[] buffer = null;
        MemoryStream2 ms = new MemoryStream2();
        try {
            fontDictionary.getFontProgram().writeTo(ms.toOutputStream());
            // The length is cast to int, so the program must fit in an int-sized array.
            buffer = new byte[(int) ms.getLength()];
            // Rewinding is required after writing. Without it, the read would start at the end of
            // the stream and fill nothing.
            ms.seek(0L, 0);
            ms.read(buffer, 0, (int) ms.getLength());
        } finally {
            // Dispose runs in finally, so the memory stream is released even if writeTo throws.
            // The exception still propagates.
            if (ms != null) {
                ms.dispose();
            }
        }
        PdfObjectStream fileStream = PdfObjectFactory.createStream(font, 2, buffer);
        fileStream.put("Length1", PdfObjectFactory.createNumber(buffer.length));
        return fileStream;
    }

    /**
     * Applies the font file stream to the font and remembers its object id.
     *
     * @param font  the font
     * @param fontFile the font file
     */
    @Override
    public final void applyState(PdfFont font, ContentStream fontFile) {
        // The order matters. The font gets the new stream first, reloadFont then reads from it,
        // and only then is the stream's object id recorded for getOffset.
        font.setContentStream(fontFile);
        font.reloadFont();
        offset = fontFile.getObjectId();
    }

    /**
     * Writes the specified font to the font file stream.
     *
     * @param font     the font
     * @param fontFileStream the font file stream
     */
    @Override
    public final void writeStream(PdfFont font, PdfObjectStream fontFileStream) {
        // Same final step as writeFont, but takes an already built stream, such as one from
        // createFontStream.
        applyState(font, PdfObjectFactory.createContentStream(font, xrefTable.getSize(), 0, fontFileStream));
    }
}
