/*
 * Rebuilds an index by running a glyph interpreter over each entry's byte range, in index order.
 * It collects each interpreter's output stream into a new index builder, writes the result
 * big-endian into memory and returns the bytes. Every entry gets a fresh context and default
 * render settings, so no interpreter state carries over from one entry to the next.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class FontSerializer {
    public FontSerializer() {
    }
    
    public byte[] serialize(GlyphSource table, IndexData index) {
        IndexBuilder builder = new IndexBuilder(index.getKind());
        int offset = 0;
        int length = 0;
        for (int i = 0; i < index.getCount(); i++) {
            // Single-element arrays act as out parameters through which getRange returns the
            // entry's offset and length.
            int[] ref_offset = { offset };
            int[] ref_length = { length };
            index.getRange(i, ref_offset, ref_length);
            offset = ref_offset[0];
            length = ref_length[0];
            final InterpreterContext iContext = new InterpreterContext();
            final RenderSettings settings = new RenderSettings();
            GlyphInterpreter interpreter = new GlyphInterpreter(iContext, settings, true);
            interpreter.setSource(table);
            iContext.setInterpreter(interpreter);
            final ChunkedByteBuffer buf = new ChunkedByteBuffer(index.getData(), offset, length);
            iContext.setBuffer(buf);
            
            // The output stream is rewound and closed before its bytes are taken.
            interpreter.getStream().seek(0, 0);
            interpreter.getStream().close();
            builder.append(interpreter.getStream().toArray());
        }
        MemoryStream stream1 = new MemoryStream();
        try {
            BigEndianWriter stream2 = new BigEndianWriter(stream1);
            IndexWriter writer = new IndexWriter(stream2);
            writer.writeTable(builder.build(), 0);
            stream1.close();
            return stream1.toArray();
        } finally {
            if (stream1 != null) {
                stream1.dispose();
            }
        }
    }
}
