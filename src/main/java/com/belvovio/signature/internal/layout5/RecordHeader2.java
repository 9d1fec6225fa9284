/*
 * Reads and writes a record header made of two int values: a packed word holding version, instance
 * and type, followed by a length. The constructor that takes a reader fills the fields through
 * readHeader, the setters let a caller build a header by hand, and write packs the fields back
 * into the same bit layout.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class RecordHeader2 {
    private int version;
    private int instance;
    private int type;
    private int length;

    RecordHeader2() {
    }

    RecordHeader2(BaseReader reader) throws Exception {
        readHeader(reader);
    }

    @Override
    public final String toString() {
        return StringUtil.format("EsHeader, Type:{0:X}, Version:{1}, Instance:{2}, Length:{3}", Integer.valueOf(type), Integer.valueOf(version), Integer.valueOf(instance), Integer.valueOf(length));
    }

    private void readHeader(BaseReader reader) throws Exception {
        // When the availability check fails the stream is moved and nothing is read, so every
        // field keeps its default of zero.
        if (!ObjectUtil.checkAvailable(reader, 8)) {
            reader.getStream().skip(0L, 2);
            return;
        }
        int header = reader.readInt();

        // Bit layout: version in bits 0–3, instance in bits 4–15, type in bits 16–31; for header
        // 0xF00A0123 this gives version 3, instance 0x12, type 0xF00A.
        version = header & 0xf;
        instance = (header & 0xfff0) >> 4;
        // The long mask keeps the top bits from sign-extending, so type 0xF00A comes out as 61450
        // rather than a negative number.
        type = (int) ((header & 0xffff0000L) >> 16);

        length = reader.readInt();
    }

    final void write(RecordWriter writer) throws Exception {
        // Nothing is masked here, so version must stay within 0–15 and instance within 0–0xFFF or
        // their bits spill into the neighbouring field.
        int head = 0;

        head = head | version;
        head = head | (instance << 4);
        head = head | (type << 16);

        writer.write(head);
        writer.write(length);
    }

    final void markAsContainer(boolean flag) {
        version = 15;
    }

    final void setVersion(int version) {
        this.version = version;
    }

    final int getInstance() {
        return instance;
    }

    final void setInstance(int instance) {
        this.instance = instance;
    }

    final int getType() {
        return type;
    }

    final void setType(int type) {
        this.type = type;
    }

    final int getLength() {
        return length;
    }

    final void setLength(int length) {
        this.length = length;
    }
}
