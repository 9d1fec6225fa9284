/*
 * Writes a text element as one record, closed with code 11, of positioned glyphs. It writes the
 * shape id, the padded bounds and a translation to the text position, all in twips. It then maps
 * each character to a glyph index and a scaled width through the GlyphTable the context holds for
 * the font. Both arrays are packed at the bit widths BitWriter.bitsNeeded reports for them, after
 * the font id, family name, size and count.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public class TextRunWriter extends RecordWriterBase {
    public TextRunWriter(ExportContext context) {
        super(context);
    }

    public final void writeTextRuns(TextElement2 element, short shapeId) {
        TagLengthWriter tWriter = new TagLengthWriter(getContext());
        tWriter.beginTag();
        {
            getWriter().writeShort(shapeId);

            getWriter().writeRect(UnitConverter.toTwips(element.getPaddedBounds().getX()),
                                                          UnitConverter.toTwips(element.getPaddedBounds().getY()),
                                                          UnitConverter.toTwips(element.getPaddedBounds().getWidth()),
                                                          UnitConverter.toTwips(element.getPaddedBounds().getHeight()));

            final Matrix2 m = new Matrix2();
            m.translate(UnitConverter.toTwips(element.getPosition().getX()),UnitConverter.toTwips(element.getPosition().getY()), 0);
            getWriter().writeMatrix(m);

            final TrueTypeFont font = element.getFont().getTrueTypeFont();
            final GlyphTable table = getContext().getFontStyle(font);

            int[] glyphs = new int[element.getText().length()];
            int[] widths = new int[element.getText().length()];

            for (int i = 0; i < element.getText().length(); i++) {
                // A high surrogate that has a following char is combined with it into one code
                // point by toUtf32, and the i++ below skips that next char. A high surrogate in
                // the last position is looked up on its own.
                final boolean isSurrogatePair = CharHelper.isHighSurrogate(element.getText().charAt(i));
                int ch = element.getText().charAt(i);
                if (i < element.getText().length() - 1 && isSurrogatePair) {
                    ch = CharHelper.toUtf32(element.getText().charAt(i), element.getText().charAt(i + 1));
                }
                glyphs[i] = table.indexOf(ch);
                // The width comes from the glyph table, scaled to the element's font size.
                widths[i] = table.scaledWidth(ch, element.getFont().getFontSize());
                if (isSurrogatePair) {
                    i++;
                }
            }

            final int glyphBits = BitWriter.bitsNeeded(glyphs);
            final int widthBits = BitWriter.bitsNeeded(widths);

            // Each glyph index is then written in glyphBits bits as unsigned, and each width in
            // widthBits bits as signed.
            getWriter().writeByte((byte)glyphBits & 0xff);
            getWriter().writeByte((byte)widthBits & 0xff);

            // fixed flag bits
            getWriter().writeUnsignedBits(1, 1, false);
            // Together with the single bit written just before, these flag writes add up to 1 + 3
            // + 1 + 1 + 1 + 1 = 8 bits, one full byte.
            getWriter().writeUnsignedBits(0, 3, false);

            getWriter().writeUnsignedBits(1, 1, false);
            getWriter().writeUnsignedBits(1, 1, false);

            getWriter().writeUnsignedBits(0, 1, false);
            getWriter().writeUnsignedBits(0, 1, false);

            getWriter().writeShort(getContext().getFontId(font));
            getWriter().writeString(element.getFontFamily());
            // The size is converted to twips and then cast to short.
            getWriter().writeShort((short)UnitConverter.toTwips(element.getFont().getFontSize()));
            // Only the low eight bits of the count are kept, so 300 glyphs would write 44.
            getWriter().writeByte((byte)glyphs.length & 0xff);

            for (int i = 0; i < glyphs.length; i++) {
                getWriter().writeUnsignedBits(glyphs[i], glyphBits, false);
                getWriter().writeSignedBits(widths[i], widthBits, false);
            }

            // Eight zero bits follow the glyph list, and flushBits is called so pending bits are
            // written before endTag closes the record.
            getWriter().writeUnsignedBits(0, 8, false);
            getWriter().flushBits();
        }
        tWriter.endTag(11);
    }
}
