/*
 * Maps a contiguous run of character codes, starting at firstCode and codeCount long, to glyph ids
 * stored one per code. load reads a 32-bit first code and count, checks that the ids fit in the
 * remaining data, and then reads them as unsigned 16-bit values.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class TrimmedCmapSubtable extends CmapSubtable2 {

    private long firstCode;
    private long codeCount;
    private int glyphIndexes[];

    TrimmedCmapSubtable(int platformID, int encodingID, CmapTable2 table) {
        super(platformID, encodingID, table);
    }

    @Override
    void load(FontDataReader reader) {
        reader.readUInt32();// length
        reader.readUInt32();// language

        firstCode = reader.readUInt32();
        codeCount = reader.readUInt32();

        if ((codeCount & 0xffffffffL) * 2 > reader.getLength() - reader.getPosition())
            throw new FontFormatException3("incorrect entry count in trimmed cmap subtable");

        glyphIndexes = new int[(int) (codeCount & 0xffffffffL)];
        for (int i = 0; i < (codeCount & 0xffffffffL); i++) {
            glyphIndexes[i] = (int) reader.readUShort();
        }

        super.load(reader);
    }

    @Override
    public long lookup(long codepoint) {
        // Codes outside the run map to glyph 0; inside it, with firstCode 32, code 65 reads entry
        // 33.
        if (codepoint < (firstCode & 0xffffffffL) || codepoint >= (firstCode & 0xffffffffL) + (codeCount & 0xffffffffL)) {
            return 0;
        }

        return (glyphIndexes[(int) (codepoint - (firstCode & 0xffffffffL))] & 0xffff);
    }

}
