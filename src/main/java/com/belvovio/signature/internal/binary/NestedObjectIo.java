package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Brush2;
import com.belvovio.signature.internal.c.a.a.g.records4.Stroke2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * A utility class that provides static methods for reading and writing size-prefixed nested objects.
 */
public final class NestedObjectIo {
    /**
     * Reads a nested object and checks that exactly the declared size was consumed.
     */
    public static Brush2 readNestedObject(DataReader reader) {
        Brush2 object = new Brush2();

        int length = reader.readInt();

        long pos = reader.getStream().getPosition();

        Stroke2 pen = ObjectRecordIo.readObjectRecord(reader);
        object.setStroke(pen);

        if (length != (int) (reader.getStream().getPosition() - pos)) {
            throw new UnsupportedFormatException("Readed more bytes than the object size.");
        }

        return object;
    }

    /**
     * Writes a nested object preceded by its size in bytes.
     */
    public static void writeNestedObject(Brush2 data, BinaryWriter writer) {
        MemoryStream2 memoryStream = new MemoryStream2();
        BinaryWriter dw = new BinaryWriter(memoryStream);
        try {
            ObjectRecordIo.writeObjectRecord(data.getStroke(), dw);
        } finally {
            dw.dispose();
        }
        byte[] bytes = memoryStream.toArray();
        writer.writeInt(bytes.length);
        writer.writeBytes(bytes, 0, bytes.length);
    }
}
