/*
 * Reads a value-list block: a key, an item key id, a bounded item count, then one entry per item.
 * Each item is first offered to StructureRegistry on the inner stream. Otherwise a four-byte type
 * selects how the item is read, and readNestedItems parses nested descriptors recursively with its
 * own count check. canLoad reads from the stream, so it advances the position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorreaders;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.StructureRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ByteStreamAnnotation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.DescriptorStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.DoubleStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.ListStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptorstructures.RawStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public class ListUtil extends ByteArrayBlock {
    @Override
    public boolean canLoad(Stream stream) {
        // 'VlLs'
        return isBlockComplete(stream) && readInt(stream) == 1449938035;
    }

    @Override
    public OSTypeStructure load(Stream stream) {
        // Unlike the other readers, load starts with a plain key and does not check a tag here.
        ClassId key = new ClassId(StreamHelper.readKey(stream));
        int itemKeyId = readInt(stream);
        ListStructure list = new ListStructure(key);
        int count = readItemCount(stream);
        OSTypeStructure[] items = new OSTypeStructure[count];
        // Entries stay in stream order, and the array is handed to the list only after all of them
        // are read.
        for (int i = 0; i < count; i++) {
            OSTypeStructure item = StructureRegistry.tryCreate(stream.getInnerStream());
            if (item == null) {
                ClassId itemKey = new ClassId(itemKeyId);
                int type = ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0);
                if (type == 1331849827) {
                    // 'Objc': nested descriptor
                    String[] names = new String[]{null};
                    ClassId[] classIds = new ClassId[]{null};
                    OSTypeStructure[] nestedItems = readNestedItems(stream, names, classIds);
                    item = new DescriptorStructure(itemKey, classIds[0], names[0], nestedItems);
                } else if (type == 1685026146) {
                    // 'doub'
                    DoubleStructure doubleItem = new DoubleStructure(new ClassId(IntFormatter.format(i)));
                    doubleItem.setValue(ByteConverter.toDouble(StreamHelper.readBytes(stream, 8), 0));
                    item = doubleItem;
                } else if (type == 1651470188) {
                    // 'bool': one byte of data
                    item = new RawStructure(itemKey, type);
                    ((RawStructure) item).setData(StreamHelper.readBytes(stream, 1));
                } else {
                    // Unknown types read no payload, so the next item is parsed from the bytes
                    // right after the type.
                    item = new RawStructure(itemKey, type);
                }
            }
            items[i] = item;
        }
        list.setItems(items);
        return list;
    }

    /**
     * Reads a descriptor body: its Unicode name into names[0], its class key into classIds[0],
     * then a bounded count of items. Unlike the list, every unregistered item reads its own key
     * before its type. A nested descriptor recurses, so the nesting depth follows the data.
     */
    private static OSTypeStructure[] readNestedItems(Stream stream, String[] names, ClassId[] classIds) {
        names[0] = StreamHelper.readUnicodeString(stream);
        classIds[0] = new ClassId(StreamHelper.readKey(stream));
        int count = readItemCount(stream);
        OSTypeStructure[] items = new OSTypeStructure[count];
        for (int i = 0; i < count; i++) {
            OSTypeStructure item = StructureRegistry.tryCreate(stream.getInnerStream());
            if (item == null) {
                ClassId itemKey = new ClassId(StreamHelper.readKey(stream));
                int type = ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0);
                if (type == 1952740449) {
                    // 'tdta': length-prefixed raw data
                    ByteStreamAnnotation dataItem = new ByteStreamAnnotation(itemKey);
                    // The four-byte length is widened to long for readBytes. For example, a length
                    // of 5 reads the next 5 bytes.
                    dataItem.setData(StreamHelper.readBytes(stream, (long) ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0)));
                    item = dataItem;
                } else if (type == 1331849827) {
                    String[] nestedNames = new String[]{null};
                    ClassId[] nestedClassIds = new ClassId[]{null};
                    OSTypeStructure[] nestedItems = readNestedItems(stream, nestedNames, nestedClassIds);
                    // The nested call fills its own out arrays and leaves the caller's names and
                    // classIds untouched.
                    item = new DescriptorStructure(itemKey, nestedClassIds[0], nestedNames[0], nestedItems);
                } else if (type == 1651470188) {
                    item = new RawStructure(itemKey, type);
                    ((RawStructure) item).setData(StreamHelper.readBytes(stream, 1));
                } else {
                    item = new RawStructure(itemKey, type);
                }
            }
            items[i] = item;
        }
        return items;
    }

    // Every item takes at least four bytes, so the count cannot exceed the remaining data.
    private static int readItemCount(Stream stream) {
        int count = ByteConverter.toInt32(StreamHelper.readBytes(stream, 4), 0);
        long remaining = stream.getLength() - stream.getPosition();
        // Example: with 10 bytes left the limit is 2, so a count of 3 or any negative count throws
        // InvalidDataException before the array is allocated.
        if (count < 0 || count > remaining / 4) {
            throw new InvalidDataException("The item count exceeds the available data.");
        }
        return count;
    }
}
