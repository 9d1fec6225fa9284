/*
 * Re-encodes every glyph in a GlyphData block. Each glyph's byte range is run through a fresh CFF
 * dict parser that uses the subroutines from the bounding box. The parser outputs are collected in
 * a ChunkWriter and written out as a single index entry, and the resulting bytes are returned.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.io4.MemoryStream2;

class FontSerializer {
    public FontSerializer() {
    }

    public final byte[] serialize(BoundingBox box, GlyphData data) {
        int start = 0;
        int end = 0;
        ChunkWriter chunkWriter = new ChunkWriter(data.getFormat());
        for (int gid = 0; gid < data.getCount(); gid++) {
            {
                // One-element arrays act as out parameters so computeRange can return both bounds
                // for this glyph.
                int[] tempRef_start = new int[]{start};
                int[] tempRef_end = new int[]{end};
                data.computeRange(gid, tempRef_start, tempRef_end);
                start = tempRef_start[0];
                end = tempRef_end[0];
            }
            // A new handler and parser for each glyph keep no parse state between glyphs.
            DictOperatorHandler handler = new DictOperatorHandler();
            CffTopDictParser parser = new CffTopDictParser(handler, new RenderState(), true);
            parser.setSubroutines(box);
            handler.executeOperation(parser);
            handler.parse(new ByteSegmentStack(data.getBytes(), start, end));
            // The output stream is rewound and closed before its bytes are taken.
            parser.getStream().seek(0L, 0);
            parser.getStream().close();
            byte[] glyph = parser.getStream().toArray();
            chunkWriter.append(glyph);
        }

        MemoryStream2 output = new MemoryStream2();
        try {
            BinaryWriter writer = new BinaryWriter(output);
            IndexWriter index = new IndexWriter(writer);
            // The whole chunk goes in as one entry at offset 0.
            index.writeEntry(chunkWriter.build(), 0L);
            output.close();
            return output.toArray();
        } finally {
            if (output != null) output.dispose();
        }
    }
}
