/*
 * Writes one DefineText tag for a GlyphRun: the header, the id, the bounds and a translation to
 * the run's location, all in twips, followed by a single text record whose glyph indices and
 * advances come from the font's GlyphMap. The bit widths are computed from all values first,
 * because they are written ahead of the data they size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;

public class TextTagWriter extends ContentWriterBase {
    public TextTagWriter(PdfWriter pdfWriter) {
        super(pdfWriter);
    }

    public void writeText(GlyphRun glyphRun, short characterId) {
        TagHeaderWriter header = new TagHeaderWriter(getPdfWriter());
        header.beginTag();

        getBitWriter().writeShort(characterId);

        getBitWriter().writeBox(
                UnitConverter.pointsToTwips(glyphRun.getBounds().getLeft()),
                UnitConverter.pointsToTwips(glyphRun.getBounds().getTop()),
                UnitConverter.pointsToTwips(glyphRun.getBounds().getRight()),
                UnitConverter.pointsToTwips(glyphRun.getBounds().getBottom()));

        // The matrix is translate-only, with both offsets converted from points to twips like the
        // bounds above.
        Matrix transform = new Matrix();
        transform.translate(
                UnitConverter.pointsToTwips(glyphRun.getLocation().getX()),
                UnitConverter.pointsToTwips(glyphRun.getLocation().getY()),
                0);
        getBitWriter().writeGradientTransform(transform);

        TrueTypeFont font = glyphRun.getFont().getFontProgram();

        GlyphMap resource = getPdfWriter().getFontResource(font);

        // There is one glyph index and one advance per character, looked up in the GlyphMap
        // returned by getFontResource; advances are scaled to the run's em size.
        int[] glyphs = new int[glyphRun.getText().length()];
        int[] advances = new int[glyphRun.getText().length()];

        for (int i = 0; i < glyphRun.getText().length(); ++i) {
            glyphs[i] = resource.indexOf(glyphRun.getText().charAt(i));
            advances[i] = resource.getScaledWidth(glyphRun.getText().charAt(i), glyphRun.getFont().getEmSize());
        }

        int glyphBitSize = BitWriter.bitsNeeded(glyphs);
        int advanceBitSize = BitWriter.bitsNeeded(advances);
        getBitWriter().writeByte((byte) glyphBitSize & 0xff);
        getBitWriter().writeByte((byte) advanceBitSize & 0xff);
        getBitWriter().writeBits(1, 1, false);
        getBitWriter().writeBits(0, 3, false);
        getBitWriter().writeBits(1, 1, false);
        getBitWriter().writeBits(1, 1, false);
        getBitWriter().writeBits(0, 1, false);
        getBitWriter().writeBits(0, 1, false);
        getBitWriter().writeShort(getPdfWriter().getFontId(font));
        getBitWriter().writeRgbColor(glyphRun.getFillColor());
        getBitWriter().writeShort((short) UnitConverter.pointsToTwips(glyphRun.getFont().getEmSize()));
        // Only the low 8 bits of the count are written: 255 characters give 255, while 300 would
        // give 44.
        getBitWriter().writeByte((byte) glyphs.length & 0xff);

        for (int i = 0; i < glyphs.length; ++i) {
            getBitWriter().writeBits(glyphs[i], glyphBitSize, false);
            getBitWriter().writeSignedBits(advances[i], advanceBitSize, false);
        }

        getBitWriter().writeBits(0, 8, false);
        // The bit writer is flushed before endTag, which derives the tag length from the stream
        // position.
        getBitWriter().flush();

        // The value 11 equals SwfTagType.DEFINE_TEXT.
        header.endTag(11);
    }
}
