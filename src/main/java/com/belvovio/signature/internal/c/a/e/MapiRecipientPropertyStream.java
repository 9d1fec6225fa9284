/*
 * Serializes the fixed-size properties of a recipient into one stream. The stream starts with an
 * 8-byte zero header, followed by a 16-byte record for each property that getPropertySize returns
 * data for. Each record holds the 4-byte tag, a flag byte of 6 or 2, three zero bytes, and the
 * value padded to 8 bytes.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 * Represents <see cref="MapiPropertyStream"/> for <see cref="MapiRecipient"/> objects.
 */
public class MapiRecipientPropertyStream extends MapiPropertyStream {
    MapiRecipientPropertyStream(MapiPropertyCollection mapiPropertyCollection) {
        this.properties = mapiPropertyCollection;
    }

    @Override
    protected MemoryStream createStream() {
        MemoryStream memoryStream = new MemoryStream();
        memoryStream.write(new byte[8], 0, 8);
        for (MapiProperty mapiProperty : (IGenericCollection<MapiProperty>) this.properties.getValues()) {
            byte[] data = getPropertySize(mapiProperty);
            // A null size result leaves the property out of the stream entirely.
            if (data == null) {
                continue;
            } else {
                memoryStream.write(encodeInt32(mapiProperty.getPropertyTag()), 0, 4);
                if (mapiProperty.isSigned()) {
                    memoryStream.writeByte((byte) 6);
                } else {
                    memoryStream.writeByte((byte) 2);
                }
                memoryStream.writeByte((byte) 0);
                memoryStream.writeByte((byte) 0);
                memoryStream.writeByte((byte) 0);
                memoryStream.write(data, 0, data.length);
                // Padding fills the value slot to 8 bytes; a 4-byte value gets 4 padding bytes.
                PaddingWriter.writePadding(memoryStream, 8 - data.length);
            }
        }
        return memoryStream;
    }
}
