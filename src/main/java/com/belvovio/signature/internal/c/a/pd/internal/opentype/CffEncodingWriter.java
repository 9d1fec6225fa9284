package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IndexedDictionary;

/// <summary>
/// Writes a Format 0 encoding table
/// </summary>
class CffEncodingWriter implements Writable {
    /**
     * The table holds glyph indices by code, and the sids used by the reader; this writer reads
     * only glyphs.
     */
    CffEncodingTable encoding;                     // the encoding table to write
    BigEndianWriter writer;                        // where to write our data to

    /// <summary>
    /// Construct the writer, hooraaaa!
    /// </summary>
    public CffEncodingWriter(CffEncodingTable encoding, BigEndianWriter writer) {
        this.encoding = encoding;
        this.writer = writer;
    }

    /// <summary>
    /// Writes the encoding table
    /// </summary>
    @Override
    public void writeEncoding(){
        //write the format
        writer.writeByte((byte) 0);

        //hash the values.
        IndexedDictionary<Integer, Integer> map = new IndexedDictionary<Integer, Integer>();

        //glyph index -> code
        for (int i = 1; i < encoding.glyphs.length; i++) {
            // Code 0 and codes mapped to glyph 0 are left out, so notdef gets no entry.
            if (encoding.glyphs[i] != 0) {
                // The map is keyed by glyph index with the code as its value, so codes come out in
                // glyph order.
                map.addItem(encoding.glyphs[i] & 0xffff, i & 0xffff);
            }
        }

        //how many values
        int highestCode = Math.min(maxCode(map), 255);

        //write number of items
        writer.writeByte((byte) highestCode);

        //write the code of each glyph
        for (int i = 1; i < highestCode + 1; i++) {
            // Glyphs 1 up to the count each get one code byte, 0 where unmapped.
            if (map.containsKey(i)) {
                writer.writeByte((byte) map.get_Item(i).intValue());
            } else {
                writer.writeByte((byte) 0);
            }
        }
    }

    /**
     * Returns 0 for an empty map, which gives a count of zero and no code bytes.
     */
    private int maxCode(IndexedDictionary<Integer, Integer> map) {
        int result = 0;

        //find the higest code
        for (int key : map.keys())
        {
            if (result < key) {
                result = key;
            }
        }

        return result;
    }
}
