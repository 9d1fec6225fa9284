/*
 * Writes a byte array as one record closed with code 21: the short id first, then the data bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

public class RawDataWriter extends RecordWriterBase {
    public RawDataWriter(ExportContext context) {
        super(context);
    }

    public final void writeBytes(byte[] data, short id) {
        TagLengthWriter tWriter = new TagLengthWriter(getContext());
        tWriter.beginTag();
        getWriter().writeShort(id);
        getWriter().writeBytes(data);
        tWriter.endTag(21);
    }
}
