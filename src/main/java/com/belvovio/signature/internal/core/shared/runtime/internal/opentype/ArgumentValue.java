package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

/**
 * Fills a GlyphMap: forward maps a glyph index to a 16-bit value, and reverse maps that value back
 * to a glyph.
 */
class ArgumentValue {

    private BigEndianReader reader;
    private CffFont font;

    public ArgumentValue(CffFont font, BigEndianReader reader) {
        this.reader = reader;
        this.font = font;
    }

    public void populate(GlyphMap glyphMap) {
        int n = font.getPrimaryTable().getNameTable().getCount(); // number of glyphs also
        // stored on 16 bit
        glyphMap.setForwardMap(new int[n]);
        // if offset specify an offset
        if (font.getPrimaryTable().getHeader().getFormat() > 2) {
            // A header format above 2 is used as the byte offset to seek to; 0..2 select a lookup
            // table instead.
            reader.seek(font.getPrimaryTable().getHeader().getFormat());
            byte format = reader.readByte();
            switch (format) {
                case 0:
                    // Glyph 0 is never read here and keeps 0.
                    for (int glyph = 1; glyph < n; glyph++) {
                        glyphMap.getForwardMap()[glyph] = reader.readUInt16(); // it
                        // allows
                        // for interpretation
                        // of the forward mapping as unsigned short by user
                    }
                    break;
                case 1:
                case 2:
                    for (int glyph = 1; glyph < n; ) {
                        int first = reader.readUnsignedShort(); // this can be casted from
                        // unsigned short because in
                        // CFF there cannot be too many
                        // glyph so
                        rangeCycle:
                        for (int range = 0, k = (format == 1) ? reader.readByte() & 0xFF
                                : reader.readUnsignedShort() & 0xFFFF; range <= k; range++, glyph++) {
                            // Stops a range that runs past the glyph count.
                            if (glyph == n) {
                                break rangeCycle;
                            }

                            glyphMap.getForwardMap()[glyph] = first + range;
                        }
                    }
                    break;
            }
        } else {
            switch ((int) font.getPrimaryTable().getHeader().getFormat()) {
                case 0:
                    for (int glyph = 0; glyph < n; glyph++) {
                        glyphMap.getForwardMap()[glyph] = CffTableFactory.getInstance().getFdTable().lookup((byte) glyph);
                    }
                    break;
                case 1:
                    for (int glyph = 0; glyph < n; glyph++) {
                        glyphMap.getForwardMap()[glyph] = CffTableFactory.getInstance().getStringTable()
                                .lookup((byte) glyph);
                    }
                    break;
                case 2:
                    for (int glyph = 0; glyph < n; glyph++) {
                        glyphMap.getForwardMap()[glyph] = CffTableFactory.getInstance().getCharsetTable().lookup((byte) glyph);
                    }
                    break;
            }
        }
        // if for a glyph there was not assigned a sid he will have sid of
        // .notdef
        int maxUnicode = 0;
        for (int i = 0; i < n; i++) {
            // Compared as unsigned 16-bit.
            if ((glyphMap.getForwardMap()[i] & 0xFFFF) > (maxUnicode & 0xFFFF)) {
                maxUnicode = glyphMap.getForwardMap()[i];
            }
        }
        maxUnicode++;
        // One slot more than the largest value, e.g. values 0, 5, 3 give length 6.
        glyphMap.setReverseMap(new int[maxUnicode & 0xFFFF]);
        for (int i = 0; i < (maxUnicode & 0xFFFF); i++) {
            glyphMap.getReverseMap()[i] = 0;
        }// 0 - mapped to .notdef
        // maxUnicode starts from 0 that is .notdef
        for (int i = 0; i < n; i++) {
            // If two glyphs share a value, the higher glyph index wins.
            glyphMap.getReverseMap()[glyphMap.getForwardMap()[i] & 0xFFFF] = i;
        }
    }

}
