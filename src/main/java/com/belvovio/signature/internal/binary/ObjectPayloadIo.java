package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Outline;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * A utility class that provides static methods for reading and writing size-prefixed object payloads.
 */
public final class ObjectPayloadIo {
    /**
     * Reads an object payload.
     */
    public static Outline readObjectPayload(DataReader reader) {
        Outline data = new Outline();

        // size prefix, not checked here
        reader.readInt();
        data.setStroke(ObjectRecordIo.readObjectRecord(reader));

        return data;
    }

    /**
     * Writes an object payload preceded by its size in bytes.
     */
    public static void writeObjectPayload(Outline data, BinaryWriter writer) {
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
