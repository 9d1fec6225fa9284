/*
 * Reads and writes a StreamData whose channel follows an int byte count. Writing encodes the
 * channel into a temporary memory stream first, because the count must come before the bytes and
 * is known only after encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.StreamData;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class StreamSerializer
{
    public static StreamData readStream(final DataReader reader) {
        final StreamData streamData = new StreamData();
        streamData.setChannel(ChannelBlock.read(reader, true, reader.readInt()));
        return streamData;
    }
    
    public static void writeStream(final StreamData stream, final DataWriter writer) {
        final MemoryStream2 intStream = new MemoryStream2();
        try {
            final DataWriter intWriter = new DataWriter(intStream);
            try {
                ChannelBlock.write(stream.getChannel(), intWriter, true);
                // The buffer length is cast to int for the prefix, and the reader later passes
                // this same count to ChannelBlock as the size.
                writer.writeInt((int)intStream.getLength());
                writer.writeBytes(intStream.toArray());
            }
            finally {
                intWriter.dispose();
            }
        }
        finally {
            intStream.dispose();
        }
    }
    
    private StreamSerializer() {
    }
}
