/*
 * Rebuilds an index by decoding each of its entries with a CharStringReader that drives a
 * CffDictHandler configured from the subset info. The re-encoded entries are then serialised
 * through an IndexWriter into a byte array. Each entry gets its own reader, handler and
 * RenderParams, so no parse state carries over between entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class FontSubsetWriter {
    public FontSubsetWriter() {
    }

    // Re-encodes every run of the source index and packs the results into a new index.
    public byte[] buildFontData(FontSubsetInfo subsetInfo, GlyphMetrics3 glyphMetrics3) {
        int offset = 0;
        int length = 0;
        // The new index keeps the source's flag; when the source count is zero, no items are
        // added.
        IndexData indexData = new IndexData(glyphMetrics3.getFlag());

        for (int i = 0; i < glyphMetrics3.getCount(); i++) {
            // findRunBounds returns the start and length of entry i through these one-element
            // arrays.
            int[] offsets = new int[]{offset};
            int[] lengths = new int[]{length};
            glyphMetrics3.findRunBounds(i, offsets, lengths);
            offset = offsets[0];
            length = lengths[0];
            CharStringReader reader = new CharStringReader();
            RenderParams renderParams = new RenderParams();
            CffDictHandler cffDictHandler = new CffDictHandler(reader, renderParams, true);
            cffDictHandler.setOffsets(subsetInfo);
            reader.setHandler(cffDictHandler);
            reader.read(new SegmentedBuffer(glyphMetrics3.getData(), offset, length));
            // The output is rewound and closed before toArray collects its bytes as the next item.
            cffDictHandler.getOutput().seek(0L, 0);
            cffDictHandler.getOutput().close();
            indexData.add(cffDictHandler.getOutput().toArray());
        }

        MemoryStream2 memoryStream = new MemoryStream2();

        byte[] result;
        try {
            BigEndianWriter bigEndianWriter = new BigEndianWriter(memoryStream);
            IndexWriter indexWriter = new IndexWriter(bigEndianWriter);
            indexWriter.write(indexData.getItems(), 0L);
            memoryStream.close();
            result = memoryStream.toArray();
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }

        }

        return result;
    }
}
