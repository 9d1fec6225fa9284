/*
 * Fills a subtable from the reader: it seeks to the header's subtable offset, reads the format
 * byte, sizes the data for that format and copies it byte by byte.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class CmapSubtableReader {
    private BigEndianReader reader;
    private CffFont font;

    public CmapSubtableReader(CffFont font, BigEndianReader reader) {
        this.reader = reader;
        this.font = font;
    }

    public void readSubtable(CmapSubtable target) {
        reader.seek(font.getPrimaryTable().getHeader().getSubtableOffset());
        target.setFormat(reader.readByte());
        int result = 0;
        switch (target.getFormat()) {
            case 0:
                result = font.getTableGlyphCount();
                break;
            case 3: {
                int index = (reader.readUnsignedShort() & 65535);
                // A count of 2 gives 2 * 3 + 2 = 8 bytes; other formats leave an empty array, and
                // a short stream throws EndOfStreamException from readByte.
                result = index * 3 + 2;
                break;
            }
        }
        target.setData(new byte[result]);
        for (int index = 0; index < target.getData().length; index++) {
            target.getData()[index] = reader.readByte();
        }
    }
}
