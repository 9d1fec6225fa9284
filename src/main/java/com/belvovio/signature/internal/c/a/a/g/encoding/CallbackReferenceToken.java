package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.TextRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Defines a position where text property value is to be placed. Reference
 * tokens used when a property is big and should be saved to a separate stream,
 * and the references to such property is stored in the data block descriptor
 * (memory buffer). This subclass handles the call-back for writing down
 * the property value.
 */
public class CallbackReferenceToken extends ReferenceToken {
    /**
     * Receives name and label text in place of the token's bit buffer.
     */
    private final TextRecordWriter sink;
    private int count;

    /**
     * Ctor
     *
     * @param data     Buffer for writing
     * @param offset   Offset in buffer where to write
     * @param sink     Callback record writer
     * @param id       Value ID
     * @param encoding Document encoding
     */
    public CallbackReferenceToken(BitArray2 data, long offset, TextRecordWriter sink, int id, Document2 encoding) {
        super(data, offset, encoding);
        this.sink = sink;
        this.count = id;
    }

    /**
     * Write down the reference value.
     * Uses custom function for writing bytes
     *
     * @param value
     */
    @Override
    protected void writeText(String value) {
        // The text goes to sink, not the bit buffer. ReferenceToken.finish still sets the flag
        // bits and writes the flags byte, but the strings land in sink's record.
        sink.writeString(value);
    }
}
