/*
 * Encodes an array as an int count followed by each item written by TypeDispatcher under the
 * array's element type, and decodes the same layout into a new Java array of the item class; a
 * count of -1 stands for null.
 */
package com.belvovio.signature.internal.c.a.i.internal.serializers.impl;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.thirdparty.media.imaging.internal.serialization.TypeDispatcher;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryReader;
import com.belvovio.signature.internal.vendor.ported.runtime.internal.streams.BinaryWriter;

import java.lang.reflect.Array;

public class ArraySerializer implements Serializer {

    /**
     * Holds the array type itself, not the item type: both directions call getElementType on it to
     * get the type each item is written and read as.
     */
    private final AbstractType elementType;

    public ArraySerializer(AbstractType elementType) {
        this.elementType = elementType;
    }

    @Override
    public final void serialize(Object element, BinaryWriter writer) {
        BaseArray array = TypeHelper.asType(element, BaseArray.class);
        if (array == null) {
            // When asType yields null the -1 marker is written and no items follow; deserialize
            // maps any negative count back to null.
            writer.writeInt(-1);
            return;
        }

        int size = array.getCount();
        writer.writeInt(size);

        if (size > 0) {
            AbstractType itemType = elementType.getElementType();

            for (int i = 0; i < size; i++) {
                TypeDispatcher.write(array.getElementAt(i), itemType, writer);
            }
        }
    }

    @Override
    public final Object deserialize(BinaryReader reader) {
        int size = reader.readInt();
        if (size < 0) {
            return null;
        }

        AbstractType itemType = elementType.getElementType();
        // A count of 0 still creates an empty array, so null and empty arrays stay distinct after
        // a round trip: -1 reads back as null, 0 as a zero-length array.
        Object array = Array.newInstance(itemType.getUnderlyingClass(), size);

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Array.set(array, i, TypeDispatcher.read(itemType, reader));
            }
        }

        return array;
    }
}
