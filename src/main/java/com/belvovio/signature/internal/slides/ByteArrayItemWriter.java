/*
 * Writes one byte array, picked by index from the font's TrueType collection, to an output stream.
 * write wraps the stream in an anonymous StreamWriter2 whose writeContent calls writeItem, then
 * hands that writer to StreamCopy.writeTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamWriter2;
import java.io.OutputStream;

class ByteArrayItemWriter extends AbstractOutputFile {
    private final EmbeddedFont data;
    private final int itemIndex;

    public ByteArrayItemWriter(EmbeddedFont data, int itemIndex) {
        this.data = data;
        this.itemIndex = itemIndex;
    }

    @Override
    public void write(OutputStream stream) {
        StreamCopy.writeTo(new StreamWriter2(stream) {
            @Override
            public void writeContent(Stream2 wrappedStream2) {
                ByteArrayItemWriter.this.writeItem(wrappedStream2);
            }
        });
    }

    @Override
    void writeItem(Stream2 stream) {
        // The cast assumes the entry at itemIndex is a byte[]; the whole array is written, so an
        // empty entry writes nothing.
        byte[] buffer = (byte[]) this.data.getTrueTypeByKey().get_Item(this.itemIndex);

        stream.write(buffer, 0, buffer.length);
    }
}
