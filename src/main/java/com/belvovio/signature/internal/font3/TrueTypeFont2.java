/*
 * Handles TrueType fonts whose decoding depends on the font descriptor. decodeString returns the
 * decodeBytes text only when the metrics have no font file name, and null otherwise. Construction
 * also reads the descriptor's FontFile2 stream and loads it as a font program, ending quietly on a
 * format error.
 */
package com.belvovio.signature.internal.font3;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.ByteArrayFontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.Font2;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontSource;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.GlyphMapFont;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.MtxFormatException;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <summary>
/// TrueType fonts
/// </summary>
public class TrueTypeFont2 extends FontBase {

    public TrueTypeFont2(DictionaryObject dictionary) {
        super(dictionary);
        // This private buildCharMap does not replace FontBase's private one, which already ran
        // inside super. It throws IOException when there is no FontFile2 stream, and that
        // exception escapes the constructor.
        buildCharMap();
    }

    @Override
    public String decodeString(byte[] buffer, int startIndex, int length) {
        String result = decodeWithoutDescriptor(buffer, startIndex, length);
        if (result != null)
            return result;

        return result;
    }

    private String decodeWithoutDescriptor(byte[] buffer, int startIndex, int length) {
        String result = null;
        String fontFileName = getMetrics().getFontFileName();
        if (fontFileName == null) {
            result = decodeBytes(buffer, startIndex, length);
        }

        return result;
    }

    private void buildCharMap() {
        byte[] fontFileBytes = getFontFileBytes();
        FontSource source = new FontSource(2, new ByteArrayFontData(fontFileBytes));
        try {
            Font2 font = Font2.load(source);
            if ((font != null) && (TypeHelper.isInstance(font, GlyphMapFont.class))) {
                // the loaded font program is not used any further
            }
        } catch (MtxFormatException e) {
            // A malformed font program ends the method without an error.
            return;
        }
    }

    private byte[] getFontFileBytes() {
        FontMetrics2 someMetrics = getMetrics();
        // Only a FontDescriptor carries the FontFile2 stream, whose decoded bytes are the font
        // program.
        if ((someMetrics != null) && TypeHelper.isInstance(someMetrics, FontDescriptor.class)) {
            FontDescriptor fontMetrics = (FontDescriptor) someMetrics;
            PdfContentStream fs = fontMetrics.getFontFile2();
            if (fs != null) {
                return fs.getDecodedBytes();
            }
        }

        throw new IOException();
    }
}
