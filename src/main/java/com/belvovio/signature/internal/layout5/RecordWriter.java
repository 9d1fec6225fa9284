/*
 * Writes tagged binary records through a ByteSink. Each record is a short tag, an int byte count,
 * then the payload. Fixed-size values use a count of 4 or 2; strings use the byte length of their
 * encoded form. The encoding given at construction is the default for string records.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class RecordWriter {
    private ByteSink writer;
    private TextEncoding encoding;

    RecordWriter(ByteSink byteSink, TextEncoding textEncoding) {
        this.writer = byteSink;
        this.encoding = textEncoding;
    }

    final TextEncoding getEncoding() {
        return this.encoding;
    }

    final void writeShortInt(short s, int i) throws Exception {
        writeShort(s);
        // The count 4 matches the one int payload that follows.
        writeInt(4);
        writeInt(i);
    }

    final void writeInt(int i) throws Exception {
        this.writer.writeInt(i);
    }

    final void writeShortShort(short s, short value) throws Exception {
        writeShort(s);
        // The count 2 matches the one word payload that follows.
        writeInt(2);
        this.writer.writeWord(value);
    }

    // Writes a zero word; the argument is not used.
    final void writeZeroShort(short s) throws Exception {
        this.writer.writeWord((short) 0);
    }

    final void writeShort(short s) throws Exception {
        this.writer.writeShort(s);
    }

    final void writeCount(int i) throws Exception {
        this.writer.writeCount(i);
    }

    final void writeBytes(byte[] bytes) throws Exception {
        this.writer.writeBytes(bytes);
    }

    final void writeStringRecord(short s, TextEncoding textEncoding, String str) throws Exception {
        writeShort(s);
        writeEncodedString(textEncoding, str);
    }

    final void writeNamedString(short s, String str) throws Exception {
        // Uses the writer's own encoding; writeStringRecord lets a caller pick another.
        writeStringRecord(s, this.encoding, str);
    }

    private void writeEncodedString(TextEncoding textEncoding, String str) throws Exception {
        // A null string is written as a zero count with no bytes. The count is the number of
        // encoded bytes, not characters.
        byte[] bytes = str != null ? textEncoding.getBytes(str) : new byte[0];
        writeInt(bytes.length);
        writeBytes(bytes);
    }

    final void writeString(String str) throws Exception {
        writeEncodedString(this.encoding, str);
    }
}
