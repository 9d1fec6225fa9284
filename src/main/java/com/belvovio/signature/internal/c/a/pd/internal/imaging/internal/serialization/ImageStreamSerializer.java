/*
 * Reads and writes an ImageStreamData whose channel is stored after an int byte count, which the
 * reader passes to ChannelBlock as the size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ImageStreamData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageStreamSerializer
{
    public static ImageStreamData readImageStream(final DataReader reader) {
        final ImageStreamData streamData = new ImageStreamData();
        final int size = reader.readInt();
        streamData.setChannel(ChannelBlock.read(reader, true, size));
        return streamData;
    }
    
    public static void writeImageStream(final ImageStreamData imageStream, final DataWriter writer) {
        // The count is the length of the channel's own byte array, and it is written before
        // ChannelBlock writes the channel with the same true flag the reader uses.
        writer.writeInt(imageStream.getChannel().getBytes().length);
        ChannelBlock.write(imageStream.getChannel(), writer, true);
    }
    
    private ImageStreamSerializer() {
    }
}
