/*
 * Frames IDoubleTimeline data as an int byte count followed by the encoded bytes. Write encodes
 * into a memory stream first so the count is known before anything reaches the real writer. Read
 * passes the count to ChannelBlock.read and rejects reading past it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.core.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.data.IDoubleTimeline;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public final class EmbeddedStreamSerializer {
    private EmbeddedStreamSerializer() {
    }

    public static IDoubleTimeline read(DataReader reader) {
        IDoubleTimeline obj = new IDoubleTimeline();

        int length = reader.readInt();
        long beginOffset = reader.getStream().getPosition();
        obj.setData(ChannelBlock.read(reader, true, length));

        // Only overrunning the declared length throws; consuming fewer bytes than length is
        // accepted.
        if ((int) (reader.getStream().getPosition() - beginOffset) > length) {
            throw new V4Header("Stream position is out of object bounds.");
        }

        return obj;
    }

    public static void write(IDoubleTimeline obj, DataWriter writer) {
        MemoryStream2 stream = new MemoryStream2();
        byte[] data;
        // The nested finally blocks dispose the entry writer and the memory stream even if
        // encoding fails; the bytes are copied out before the stream is disposed.
        try {
            DataWriter entryWriter = new DataWriter(stream);
            try {
                ChannelBlock.write(obj.getData(), entryWriter, true);
            } finally {
                entryWriter.dispose();
            }

            data = stream.toArray();
        } finally {
            stream.dispose();
        }

        // writes the len of serialized data
        writer.writeInt(data.length);

        // write the actual encoded data as byte-array
        writer.write(data, 0, data.length);
    }
}
