package com.belvovio.signature.internal.c.a.pd.internal.opentype;

/**
 * {@link CmapSubtable} of a trimmed cmap format
 */
public class TrimmedCmapTable extends CmapSubtable {

    private int[] glyphIndices;
    private long firstCode;
    private long codeCount;

    /**
     * Instantiates a new trimmed cmap table.
     *
     * @param platformId the platform id
     * @param encodingId the encoding id
     * @param context    the context
     */
    TrimmedCmapTable(int platformId, int encodingId, CmapContext context) {
        super(platformId, encodingId, context);
    }

    @Override
    void readData(FontDataReader reader) {
        long length = reader.readUInt32() & 0xFFFFFFFFL; // length
        reader.readUInt32(); // language
        firstCode = reader.readUInt32();
        codeCount = reader.readUInt32();
        // format, reserved, length, language, startCharCode and numChars take 20 bytes
        if ((codeCount & 0xFFFFFFFFL) > (length - 20) / 2) {
            throw new FontParseException("trimmed cmap table has incorrect number of character codes = "
                    + (codeCount & 0xFFFFFFFFL) + " for table length = " + length);
        }
        glyphIndices = new int[(int) (codeCount & 0xFFFFFFFFL)];
        for (int i = 0; i < (codeCount & 0xFFFFFFFFL); i++) {
            glyphIndices[i] = reader.readUInt16();
        }
        super.readData(reader);
    }

    @Override
    public long getGlyphIndex(long characterCode) {

        if ((characterCode >= (firstCode & 0xFFFFFFFFL)) && (characterCode < ((firstCode & 0xFFFFFFFFL) + (codeCount & 0xFFFFFFFFL)))) {
            return ((int) (glyphIndices[(int) (characterCode - (firstCode & 0xFFFFFFFFL))]) & 0xFFFF);
        } else {
            return 0L;
        }
    }
}
