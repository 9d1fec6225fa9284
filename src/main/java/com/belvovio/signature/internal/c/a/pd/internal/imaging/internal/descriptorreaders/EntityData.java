/*
 * Reads an object-array block: after checking its key and tag, it reads an item key id, a Unicode
 * name, a class key and a bounded item count, then fills one entry per item. Each item is first
 * offered to StructureRegistry on the inner stream. When the registry creates nothing, a four-byte
 * type follows and becomes a RawStructure that shares the block's item key id. canLoad reads from
 * the stream, so it advances the position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorreaders;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.StructureRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.ObjectArrayStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.RawStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.reflection.TypeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public class EntityData extends ByteArrayBlock {
    @Override
    public boolean canLoad(Stream stream) {
        // 'ObAr'
        return isBlockComplete(stream) && readInt(stream) == 1331839346;
    }

    @Override
    public OSTypeStructure load(Stream stream) {
        OSTypeStructure item;
        // Checks the key and that the tag equals the one canLoad tests, then reads the remaining
        // fields in this fixed order.
        ClassId header = readNamedHeader(stream, TypeResolver.resolve(ObjectArrayStructure.class), 1331839346);
        int itemKeyId = readInt(stream);
        String name = StreamHelper.readUnicodeString(stream);
        ClassId classId = new ClassId(StreamHelper.readKey(stream));
        int count = readItemCount(stream);
        OSTypeStructure[] items = new OSTypeStructure[count];
        // The structure keeps the array, which is filled below.
        ObjectArrayStructure result = new ObjectArrayStructure(itemKeyId, header, classId, name, items);
        // Items are read strictly in sequence because each one's size is known only after it has
        // been parsed.
        for (int i = 0; i < count; i++) {
            OSTypeStructure registered = StructureRegistry.tryCreate(stream.getInnerStream());
            if (registered == null) {
                ClassId itemKey = new ClassId(itemKeyId);
                int type = ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0);
                // This tag, also handled in ListUtil, carries exactly one byte of data. Any other
                // unregistered type is kept as a RawStructure and no payload is read.
                if (type == 1651470188) {
                    item = new RawStructure(itemKey, type);
                    ((RawStructure) item).setData(StreamHelper.readBytes(stream, 1));
                } else {
                    item = new RawStructure(itemKey, type);
                }
            } else {
                item = registered;
            }
            items[i] = item;
        }
        return result;
    }

    // Every item takes at least four bytes, so the count cannot exceed the remaining data.
    private static int readItemCount(Stream stream) {
        // Example: with 10 bytes left the limit is 10 / 4 = 2, so a count of 3 or any negative
        // count throws before the array is allocated.
        int count = ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0);
        long remaining = stream.getLength() - stream.getPosition();
        if (count < 0 || count > remaining / 4) {
            throw new InvalidDataException("The item count exceeds the available data.");
        }
        return count;
    }
}
