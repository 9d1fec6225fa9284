/*
 * Fills the target's code table with one 16-bit code per glyph, then builds the reverse table from
 * code to glyph index. The codes are read from a charset at the font's format offset in format 0,
 * 1 or 2. When that offset is 0, 1 or 2, they come instead from one of three shared caches in
 * FontCacheRegistry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CffCharsetReader {
    private OffsetStreamReader reader;
    private OpenTypeFont cffFont;

    public CffCharsetReader(OpenTypeFont cffFont, OffsetStreamReader reader) {
        this.reader = reader;
        this.cffFont = cffFont;
    }

    public void read(OneEraCalendar target) {
        // Negative counts are clamped to 0, which gives empty tables.
        int total = Math.max(0, cffFont.getGlyphTable().getCharset().getCount());
        target.setCodes(new int[total]);

        if (cffFont.getGlyphTable().getCharStrings().getFormatOffset() > 2) {
            reader.seek(cffFont.getGlyphTable().getCharStrings().getFormatOffset());
            byte fmto = reader.readByte();

            switch (fmto) {
                case 0: {
                    // Glyph 0 is skipped and keeps code 0; every later glyph takes one 16-bit
                    // value.
                    for (int i = 1; i < total; i++)
                        target.getCodes()[i] = reader.readUInt16();
                }
                break;

                // Formats 1 and 2 store ranges of consecutive codes
                case 1:
                case 2: {
                    for (int i = 1; i < total; ) {
                        int sid = reader.readUInt16Value();
                        int end;
                        if (fmto == 1)
                            end = reader.readByte() & 0xFF;
                        else
                            end = reader.readUInt16Value() & 0xFFFF;
                        // Each range covers end + 1 glyphs with consecutive codes, e.g. sid 5 and
                        // end 2 assign 5, 6 and 7. The loop stops at total even in the middle of a
                        // range.
                        for (int j = 0; i < total && j <= end; j++, i++)
                            target.getCodes()[i] = sid++;
                    }
                }
                break;
            }
        } else {
            // Offsets 0 to 2 select one of the predefined tables
            switch ((int) cffFont.getGlyphTable().getCharStrings().getFormatOffset()) {
                case 0: {
                    for (int i = 0; i < total; i++)
                        target.getCodes()[i] = FontCacheRegistry.getInstance().getGlyphCache().getEntry((byte) i);
                }
                break;
                case 1: {
                    for (int i = 0; i < total; i++)
                        target.getCodes()[i] = FontCacheRegistry.getInstance().getCharStringCache().getEntry((byte) i);
                }
                break;
                case 2: {
                    for (int i = 0; i < total; i++)
                        target.getCodes()[i] = FontCacheRegistry.getInstance().getSubrCache().getEntry((byte) i);
                }
                break;
            }
        }

        // The reverse table is sized to the largest code, masked to 16 bits, plus one.
        int len = 0;
        for (int i = 0; i < total; i++) {
            int code = target.getCodes()[i] & 0xFFFF;
            if (code > len)
                len = code;
        }
        len++;
        target.setIndices(new int[len]);

        for (int i = 0; i < len; i++) {
            target.getIndices()[i] = 0;
        }

        // Codes that no glyph uses map to 0, and for a duplicated code the last glyph wins.
        for (int i = 0; i < total; i++) {
            target.getIndices()[target.getCodes()[i] & 0xFFFF] = i;
        }
    }
}
