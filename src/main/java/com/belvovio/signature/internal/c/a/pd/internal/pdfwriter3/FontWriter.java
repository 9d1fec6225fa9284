/*
 * Writes a font tag: a header from TagHeaderWriter, the font id, one byte of flag bits, a zero
 * byte, the name and then a glyph section. writeGlyphs writes an offset table of zero
 * placeholders, writes each glyph through GlyphWriter, then seeks back to fill in the offsets. It
 * then seeks to the end to add char codes, metrics, widths and empty boxes. The output stream must
 * support both setPosition and seek.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontWriter extends ContentWriterBase {
    public FontWriter(PdfWriter writer) {
        super(writer);
    }

    public void writeFont(TrueTypeFont font) {
        TagHeaderWriter header = new TagHeaderWriter(getWriter());
        header.beginTag();
        getBitWriter().writeShort(getWriter().getFontId(font));
        // Eight flag bits, most significant first: 1,0,1,0,0,1,0,0, which is 0xA4. The last call
        // flushes, so the byte is out before the next byte-level write.
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(true, false);
        getBitWriter().writeBit(false, false);
        getBitWriter().writeBit(false, true);

        getBitWriter().writeByte(0);

        // The name gets an "_AW" suffix, and only the low 8 bits of its length and of each char
        // are written.
        String fontName = StringHelper.concat(new String[]{font.getFullName(), "_AW"});
        getBitWriter().writeByte((byte) fontName.length() & 255);
        for (int i = 0; i < fontName.length(); i++) {
            getBitWriter().writeByte((byte) fontName.charAt(i) & 255);
        }

        writeGlyphs(font);

        // seek to the end of the stream
        getBitWriter().getOutput().getBaseStream().seek(0L, 2);
        header.endTag(75);
    }

    private void writeGlyphs(TrueTypeFont font) {
        GlyphMap entry = getWriter().getFontResource(font);

        getBitWriter().writeShort((short) entry.getChars().length);

        // Offsets are measured from here, the start of the offset table, and stored as shorts, so
        // positions past 32767 bytes wrap.
        long writerBaseAddress = getBitWriter().getOutput().getBaseStream().getPosition();

        short[] glyphOffsets = new short[entry.getChars().length];

        // Reserves one zero slot per char; the next slot, reserved below, holds the end offset.
        for (int i = 0; i < glyphOffsets.length; i++) {
            getBitWriter().writeShort(0);
        }

        long endOffsetAddress = getBitWriter().getOutput().getBaseStream().getPosition();
        getBitWriter().writeShort(0);
        GlyphWriter glyphWriter = new GlyphWriter(getWriter());

        for (int i = 0; i < entry.getChars().length; i++) {
            glyphOffsets[i] = (short) (getBitWriter().getOutput().getBaseStream().getPosition() - writerBaseAddress);
            char cc = entry.getChars()[i];
            // Space chars use writeSpace instead of a glyph lookup; getFontResource puts a space
            // into every GlyphMap.
            if (cc != ' ') {
                glyphWriter.writeGlyph(entry.getEntry(cc));
            } else {
                glyphWriter.writeSpace();
            }
        }
        // EndOffset
        short endOffset = (short) (getBitWriter().getOutput().getBaseStream().getPosition() - writerBaseAddress);
        // Fills in the end offset and then the offset table. It seeks back to the end afterwards
        // so the following data is added after the glyphs instead of overwriting them.
        getBitWriter().getOutput().getBaseStream().setPosition(endOffsetAddress);
        getBitWriter().writeShort(endOffset);
        getBitWriter().getOutput().getBaseStream().setPosition(writerBaseAddress);

        for (int i = 0; i < glyphOffsets.length; i++) {
            getBitWriter().writeShort(glyphOffsets[i]);
        }
        getBitWriter().getOutput().getBaseStream().seek(0L, 2);

        for (int i = 0; i < entry.getChars().length; i++) {
            getBitWriter().writeShort((short) entry.getChars()[i]);
        }

        getBitWriter().writeShort(entry.getAscent());
        getBitWriter().writeShort(entry.getDescent());
        getBitWriter().writeShort(entry.getDefaultWidth());

        for (int i = 0; i < entry.getChars().length; i++) {
            short width = entry.getGlyphWidth(entry.getChars()[i]);
            getBitWriter().writeShort(width);
        }

        // Each empty box takes 13 bits: a 5-bit width of 2, because bitsNeeded of all zeros is 1 +
        // 1, then four 2-bit values. The flush pads these 13 bits to two bytes per char.
        for (int i = 0; i < entry.getChars().length; i++) {
            getBitWriter().writeBox(0, 0, 0, 0);
        }

        getBitWriter().writeShort(0);
    }
}
