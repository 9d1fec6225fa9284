/*
 * Reads a comment payload of a rectangle, a character count and a UTF-16LE name into a
 * NamedRecord.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.NamedRecord;
import com.belvovio.signature.internal.io.DataReader;
import java.nio.charset.StandardCharsets;

public final class BitmapRecordFactory {
    public static NamedRecord createBitmapRecord(BaseRecord data, DataReader reader,
                                                          int size, long value) {
        NamedRecord named = new NamedRecord(data);
        named.setIdentifier(size);
        named.setCommentId(value);
        named.copyInto(RectangleIO.readRectangle(reader));
        // The value stored as the id is a character count; for example, 5 reads 10 bytes, which
        // decode to five UTF-16 code units.
        named.setId(reader.readInt());
        // two bytes per character
        byte[] raw = reader.readBytes(named.getId() * 2);
        named.setName(new String(raw, StandardCharsets.UTF_16LE));
        return named;
    }
}
