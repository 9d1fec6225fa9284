/*
 * Frames typed data with an int byte count. Write encodes into memory to learn the size, then
 * writes the count and the bytes. Read requires the typed data to consume exactly the declared
 * count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.core.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.data.PrefixedData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class LengthPrefixedSerializer {
    private LengthPrefixedSerializer() {
    }

    public static PrefixedData read(DataReader reader) {
        PrefixedData obj = new PrefixedData();

        int length = reader.readInt();
        long beginOffset = reader.getStream().getPosition();

        obj.setData(TypedDataSerializer.readTypedData(reader));
        // Any difference throws, whether the typed data read more or fewer bytes than the prefix
        // declared.
        if (length != (int) (reader.getStream().getPosition() - beginOffset)) {
            throw new V4Header("Readed more bytes than the object size.");
        }

        return obj;
    }

    public static void write(PrefixedData obj, DataWriter writer) {
        MemoryStream2 stream = new MemoryStream2();
        DataWriter entryWriter = new DataWriter(stream);
        try {
            TypedDataSerializer.writeTypedData(obj.getData(), entryWriter);
        } finally {
            entryWriter.dispose();
        }

        // The count written below comes from these bytes, so the prefix always matches the body
        // that follows.
        byte[] data = stream.toArray();

        // writes the len of serialized data
        writer.writeInt(data.length);

        // write the actual encoded data as byte-array
        writer.write(data, 0, data.length);
    }
}
