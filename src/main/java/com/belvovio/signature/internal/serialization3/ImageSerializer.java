/*
 * Binary serializer for Image2. It writes the image's own saved form straight into the writer's
 * base stream, preceded by a presence flag and the stream position at which the image data ends.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.ObjectSerializer;
import com.belvovio.signature.internal.c.a.a.g.streams.OffsetStream;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ImageSerializer implements ObjectSerializer {
    @Override
    public final void serialize(Object eo, BinaryWriter writer)
    {
        final boolean notNull = (eo != null);
        writer.writeBoolean(notNull);
        if (!notNull) return;

        Image2 image = (Image2)eo;

        ColorSpace2 stream = writer.getBaseStream();
        long initialPos = stream.getPosition();
        // Placeholder for the end position, overwritten once the image has been saved and its size
        // is known.
        writer.writeLong2(0L);

        image.save(new OffsetStream(stream, 0L));

        // The stream length after saving is taken as the end of the image data; it is written into
        // the placeholder before the position returns to that end.
        long finalPos = stream.getLength();
        stream.setPosition(initialPos);
        writer.writeLong2(finalPos);
        stream.setPosition(finalPos);
    }

    @Override
    public final Object deserialize(DataReader reader)
    {
        final boolean notNull = reader.readBoolean();
        if (!notNull) return null;

        // end position of the image data, written after the flag
        long endPos = reader.readLong();

        ColorSpace2 stream = reader.getBaseStream();
        try
        {
            return Image2.fromStream(new OffsetStream(stream, 0L));
        }
        finally
        {
            // Moves to the recorded end even if decoding read less or threw, so the next read
            // starts after the image.
            stream.setPosition(endPos);
        }
    }
}
