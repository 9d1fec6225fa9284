/*
 * Writes a font tag of type 75: the font id, eight flag bits, a zero byte, a length-prefixed name
 * and then a glyph table from writeGlyphs. The glyph table reserves offset slots, writes each
 * glyph shape, seeks back to patch the slots with real offsets, then returns to the end for the
 * code, metric, width and bounds lists. The last flag bit flushes because the byte-level writes
 * that follow do not drain pending bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.font2.TrueTypeFont;

public class FontTagWriter extends RecordWriterBase {
    public FontTagWriter(ExportContext context) {
        super(context);
    }

    public final void writeFont(TrueTypeFont font) {
        TagLengthWriter tagLength = new TagLengthWriter(getContext());
        tagLength.beginTag();

        getWriter().writeShort(getContext().getFontId(font));
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(true, false);
        getWriter().writeBit(false, false);
        getWriter().writeBit(false, true);
        getWriter().writeByte(0);

        String name = StringHelper.concat(new String[]{font.getFullName(), "_AW"});
        // The name gets the suffix _AW and is written as a one-byte length followed by one byte
        // per char, keeping only the low 8 bits of each char.
        getWriter().writeByte((byte) name.length() & 0xff);
        for (int i = 0; i < name.length(); i++) {
            getWriter().writeByte((byte) name.charAt(i) & 0xff);
        }

        writeGlyphs(font);
        // Returns to the end of the stream (origin 2), so that endTag measures the whole body.
        getWriter().getStream().getBaseStream().seek(0L, 2);

        tagLength.endTag(75);
    }

    private void writeGlyphs(TrueTypeFont font) {
        GlyphTable table = getContext().getFontStyle(font);

        getWriter().writeShort((short) table.getSortedKeys().length);
        // Offsets are measured from tableStart, the position just after the glyph count.
        long tableStart = getWriter().getStream().getBaseStream().getPosition();
        int[] offsets = new int[table.getSortedKeys().length];

        // Reserves one int per glyph plus one for the end offset; for 3 glyphs that is 16 bytes,
        // so the first glyph's offset is 16.
        for (int i = 0; i < offsets.length; i++) {
            getWriter().writeInt(0);
        }

        long endOffsetPosition = getWriter().getStream().getBaseStream().getPosition();
        getWriter().writeInt(0);

        ShapeWriter2 glyphWriter = new ShapeWriter2(getContext());
        for (int i = 0; i < table.getSortedKeys().length; i++) {
            offsets[i] = (int) (getWriter().getStream().getBaseStream().getPosition() - tableStart);
            int code = table.getSortedKeys()[i];
            // Code 32 gets only an end record, which gives an empty outline.
            if (code != 32) {
                glyphWriter.writeShape(table.getEntry(code));
            } else {
                glyphWriter.end();
            }
        }

        int endOffset = (int) (getWriter().getStream().getBaseStream().getPosition() - tableStart);
        // Patches the end offset and then the glyph offsets in place, before seeking back to the
        // end to keep appending.
        getWriter().getStream().getBaseStream().setPosition(endOffsetPosition);
        getWriter().writeInt(endOffset);
        getWriter().getStream().getBaseStream().setPosition(tableStart);

        for (int i = 0; i < offsets.length; i++) {
            getWriter().writeInt(offsets[i]);
        }
        getWriter().getStream().getBaseStream().seek(0L, 2);

        for (int i = 0; i < table.getSortedKeys().length; i++) {
            getWriter().writeShort((short) table.getSortedKeys()[i]);
        }

        getWriter().writeShort(table.getMaxWidth());
        getWriter().writeShort(table.getMaxHeight());
        getWriter().writeShort(table.getHeight());

        for (int i = 0; i < table.getSortedKeys().length; i++) {
            short width = table.getWidth(table.getSortedKeys()[i]);
            getWriter().writeShort(width);
        }

        // Each glyph gets an all-zero bounds rectangle, which stays byte aligned because writeRect
        // flushes.
        for (int i = 0; i < table.getSortedKeys().length; i++) {
            getWriter().writeRect(0, 0, 0, 0);
        }

        getWriter().writeShort(0);
    }
}
