/*
 * Parses a block, recognized by its second signature int, into a WarpShapeRecord. load skips 12
 * bytes from the current position and reads a 56-byte info chunk, a first descriptor list, a
 * 6-byte header, a second descriptor list and 16 bytes of bounds. It then pads to a 4-byte
 * boundary measured from after the skipped bytes. No declared length is used, so the record's end
 * is found only by parsing it. readItemList handles both descriptor lists and returns their name
 * and class id through one-element arrays.
 */
package com.belvovio.signature.internal.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.graphics.image.internal.curves.AxisContext;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.WarpShapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.core.graphics.image.internal.imaging.ResourceLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.RawRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.core.graphics.image.system.collections.Generic.List;

public class PsdWarpShapeReader implements ResourceLoader
{
    /**
     * Made of a 2-byte mode, six 8-byte doubles, a 2-byte scale and 4-byte flags: 2 + 48 + 2 + 4 =
     * 56.
     */
    public static final int infoLength    = 56;
    /**
     * A 2-byte kind followed by a 4-byte index.
     */
    public static final int headerLength  = 6;
    /**
     * Four ints, read in the order bottom, right, top, left.
     */
    public static final int boundsLength  = 16;
    @Override
    public boolean matches(StreamContainer stream, int version)
    {
        boolean result = false;
        byte[] signature = new byte[8];

        if (stream.read(signature) == 8)
            result = BitConverter2.readInt(signature, 0) == 0x3842494D && 0x54795368 == BitConverter2.readInt(signature, 4);

        return result;
    }

    @Override
    public PsdHeader load(StreamContainer stream, int version)
    {
        // Origin 1 moves relative to the current position, unlike the absolute seeks in the other
        // loaders.
        stream.seek(12, 1);
        long startPosition = stream.getPosition();

        WarpShapeRecord record = new WarpShapeRecord(new ClassId(0), new ClassId(0));

        byte[] buffer = PsdStreamUtils.readBytes(stream, infoLength);
        record.setMode(BitConverter2.readShort(buffer, 0));

        double[] coordinates = new double[6];
        for (int i = 0; i < 6; i++)
            coordinates[i] = BitConverter2.readDouble(buffer, 2 + i * 8);

        record.setCoordinates(coordinates);
        record.setScale(BitConverter2.readShort(buffer, 50));
        record.setFlags(BitConverter2.readInt(buffer, 52));

        // The one-element arrays act as out-parameters, so readItemList can return the name and
        // class id along with the items.
        String[] name = { null };
        ClassId[] c = { null };
        ImageResourceBlock[] children = readItemList(stream, name, c);
        record.setChildren(children);
        String recordName = name[0];
        ClassId recordClassId = c[0];
        record.setName(recordName);
        record.setClassId(recordClassId);

        buffer = PsdStreamUtils.readBytes(stream, headerLength);
        record.setKind(BitConverter2.readShort(buffer, 0));
        record.setIndex(BitConverter2.readInt(buffer, 2));

        name[0] = recordName;
        c[0] = recordClassId;
        // The second list's name and class id go to the text and the warp class id, not to the
        // record's name and class id.
        children = readItemList(stream, name, c);
        record.setLeftChildren(children);
        record.setText(name[0]);
        record.setWarpClassId(c[0]);

        buffer = PsdStreamUtils.readBytes(stream, boundsLength);

        record.setBottom(BitConverter2.readInt(buffer, 0));
        record.setRight(BitConverter2.readInt(buffer, 4));
        record.setTop(BitConverter2.readInt(buffer, 8));
        record.setLeft(BitConverter2.readInt(buffer, 12));

        // The record is padded to a 4-byte boundary.
        if ((stream.getPosition() - startPosition) % 4 != 0)
            stream.seek(4 - (stream.getPosition() - startPosition) % 4, 1);

        return record;
    }

    /**
     * Reads a name, a class id from length-prefixed bytes and a 4-byte count, then that many
     * items. The name and class id are written into key[0] and wrapClassId[0], replacing whatever
     * was passed in.
     */
    private static ImageResourceBlock[] readItemList( StreamContainer stream, String[] key, ClassId[] wrapClassId)
    {
        key[0] = PsdStreamUtils.readLittleEndianUnicode(stream);
        wrapClassId[0] = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));

        byte[] buffer = PsdStreamUtils.readBytes(stream, 4);
        int count = BitConverter2.readInt(buffer, 0);

        List<ImageResourceBlock> items = new List<ImageResourceBlock>();

        for (int i = 0; i < count; i++)
        {
            ImageResourceBlock item = AxisContext.readItem(stream.toStream());

            // Items of an unknown type are kept as raw records.
            if (item == null)
            {
                ClassId classId = new ClassId(PsdStreamUtils.readLengthPrefixedBytes(stream));
                item = new RawRecord(classId, BitConverter2.readInt(PsdStreamUtils.readBytes(stream, 4), 0));
            }

            items.addItem(item);
        }

        return items.toArray(new ImageResourceBlock[0]);
    }
}
