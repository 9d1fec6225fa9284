/*
 * Wraps a TypedData in a length prefix. Writing first serializes it to an in-memory buffer so its
 * byte count is known, then writes the count and the bytes. Reading skips the count and parses the
 * TypedData directly from the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.PrefixedData;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class LengthPrefixedSerializer2
{
    public static PrefixedData readPrefixed(final DataReader reader) {
        final PrefixedData prefixedData = new PrefixedData();
        // Length prefix, not needed when reading.
        reader.readInt();
        prefixedData.setData(TypedDataSerializer.readTypedData(reader));
        return prefixedData;
    }
    
    public static void writePrefixed(final PrefixedData prefixedData, final DataWriter writer) {
        final MemoryStream2 memoryStream = new MemoryStream2();
        final DataWriter nestedWriter = new DataWriter(memoryStream);
        try {
            TypedDataSerializer.writeTypedData(prefixedData.getData(), nestedWriter);
        }
        finally {
            // The finally block releases the nested writer even when serialization throws, and the
            // buffer's contents are taken only after that.
            nestedWriter.dispose();
        }
        final byte[] bytes = memoryStream.toArray();
        writer.writeInt(bytes.length);
        writer.writeBytes(bytes, 0, bytes.length);
    }
    
    private LengthPrefixedSerializer2() {
    }
}
