/*
 * Loads private-dictionary data from the shared reader into a FontContext. An interpreter is set
 * up over the caller's buffer. When the header holds a positive offset and length, those bytes are
 * copied, wired to a char-string handler with a fresh PrivateDictData, and stored as the context's
 * glyph table. If that table has an offset, the subroutine index found relative to the private
 * block is read into table info. The metrics count is always set from the table-info count.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import java.io.ByteArrayOutputStream;

class GlyphWriter {
    private BigEndianReader reader;
    private CffFontParser parser;
    private IndexReader indexReader;
    
    public GlyphWriter(CffFontParser parser, BigEndianReader reader) {
        this.reader = reader;
        this.parser = parser;
        this.indexReader = new IndexReader(reader);
    }
    
    void write(FontContext context, byte[] buffer, int offset, int count) {
        final InterpreterContext iContext = new InterpreterContext();
        
        final GlyphInterpreter interpreter = new GlyphInterpreter(iContext, context.getHeader(), false);
        iContext.setInterpreter(interpreter);
        final ChunkedByteBuffer buf = new ChunkedByteBuffer(buffer, offset, count);
        iContext.setBuffer(buf);
        // Both the offset and the length must be positive; otherwise the glyph table is left
        // unchanged, which in a new context means null.
        if (context.getHeader().getMinEnd() > 0 && context.getHeader().getMaxStart() > 0) {
            reader.seek(context.getHeader().getMinEnd());
            final long dataLength = context.getHeader().getMaxStart();
            ByteArrayOutputStream collected = new ByteArrayOutputStream();
            // Reads exactly dataLength bytes, one at a time, starting at minEnd.
            for (long i = 0; i < dataLength; i++) {
                collected.write(reader.readByte());
            }
            byte[] signatureData = collected.toByteArray();
            CharStringHandler charStrings = new CharStringHandler();
            PrivateDictData privateTable = new PrivateDictData();
            charStrings.setHandler(new SubrHandler(charStrings, privateTable));
            final ChunkedByteBuffer b = new ChunkedByteBuffer(signatureData);
            charStrings.setBuffer(b);
            context.setGlyphTable(privateTable);
            
            // The index offset is relative to the start of the private block; for example, minEnd
            // 1000 with an offset of 64 seeks to 1064.
            if (context.getGlyphTable().getDefaultWidthX() != Long.MIN_VALUE) {
                reader.seek(context.getHeader().getMinEnd() + context.getGlyphTable().getDefaultWidthX());
                indexReader.readTable(context.getTableInfo());
            }
        }
        // The count is masked to 16 bits before it is passed to getSubrBias, so 70000 becomes
        // 4464; this step runs even when no private block was loaded.
        context.getMetrics().setCount(parser.getSubrBias(0xffff & ((int) context.getTableInfo().getCount())));
    }
    
}
