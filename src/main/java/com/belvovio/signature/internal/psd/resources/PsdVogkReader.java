/*
 * Loads a block, recognized by its second signature int, into a VogkResource built from a
 * descriptor. The descriptor holds a mode int, a required descriptor version of 16, a name, a
 * class id and a counted list of items. load reads the length at absolute offset 8 and parses the
 * descriptor with readDescriptorItems. It then skips any unparsed remainder so the stream ends at
 * the declared block end.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.core.graphics.image.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.VogkResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.graphics.image.internal.imaging.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.core.graphics.image.system.collections.Generic.List;

public final class PsdVogkReader implements ResourceLoader
{
    @Override
    public boolean matches(StreamContainer stream, int version)
    {
        boolean result = false;
        byte[] signature = new byte[8];

        if (stream.read(signature) == 8)
            result = BitConverter2.readInt(signature, 0) == 0x3842494D && 0x766F676B == BitConverter2.readInt(signature, 4);

        return result;
    }

    @Override
    public PsdHeader load(StreamContainer stream, int version)
    {
        stream.seek(8, 0);
        byte[] data = PsdStreamUtils.readBytes(stream, 4);
        int dataLength = BitConverter2.readInt(data, 0);

        // Positions are measured from just after the length field, where the declared data begins.
        long startPosition = stream.getPosition();
        data = PsdStreamUtils.readBytes(stream, 8);

        int bytes = BitConverter2.readInt(data, 0);
        int version2 = BitConverter2.readInt(data, 4);

        // Any descriptor version other than 16 stops loading before a record is created.
        if (version2 != 16)
            throw new PsdImageException("Wrong descriptor version specified for VogkResource.");

        VogkResource record = new VogkResource();
        record.setMode(bytes);

        readDescriptorItems(stream, record);

        // Skips whatever remains of the resource data.
        if (startPosition + dataLength > stream.getPosition())
        {
            // Example: dataLength 100 with 90 bytes parsed reads and discards the last 10; if
            // parsing ran past the end, nothing is read.
            PsdStreamUtils.readBytes(stream, startPosition + dataLength - stream.getPosition());
        }

        return record;
    }

    /**
     * Reads the descriptor fields in stream order: the name and class id first, because init takes
     * both, then a 4-byte item count. A count of zero or less gives an empty item array.
     */
    private static void readDescriptorItems(StreamContainer stream, VogkResource record)
    {
        String name = PsdStreamUtils.readLittleEndianUnicode(stream);
        ClassId classId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
        record.init(name, classId);

        byte[] data = PsdStreamUtils.readBytes(stream, 4);
        int count = BitConverter2.readInt(data, 0);

        List<ImageResourceBlock> items = new List<ImageResourceBlock>();

        for (int i = 0; i < count; i++)
            items.addItem(AxisContext.readItem(stream.toStream()));

        record.setItems(items.toArray(new ImageResourceBlock[0]));
    }
}
