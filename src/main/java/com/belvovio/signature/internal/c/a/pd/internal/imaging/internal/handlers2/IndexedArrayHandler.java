/*
 * Serializes an IndexedArrayHolder as a long index, an int start position, an int count, an int
 * array length and then the items. The record's flag chooses between the word serializer and the
 * general one. read passes the stored start position to the item serializer, while write always
 * stores a start of zero. The start value is therefore not kept on the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.ArraySerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.WordArraySerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.IndexedArrayHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class IndexedArrayHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        IndexedArrayHolder value = new IndexedArrayHolder(obj[0]);

        value.setIndex(reader.readLong());

        // The start position is only a local here and is not saved on the holder.
        int index2 = reader.readInt();

        // The count is stored separately from the array length read next, and nothing here checks
        // that the two agree.
        value.setCount(reader.readInt());

        // Both serializers receive index2 and arrayLength exactly as read. For example, a stream
        // holding start 2 and length 5 passes 2 and 5 to whichever serializer the flag selects.
        int arrayLength = reader.readInt();
        if (value.isFlag())
            value.setItems(WordArraySerializer.read(index2, arrayLength, reader));
        else
            value.setItems(ArraySerializer.read(index2, arrayLength, reader));

        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        IndexedArrayHolder value = TypeHelper.cast(obj, IndexedArrayHolder.class);

        writer.write(value.getIndex());

        // Items are always written starting at index 0.
        writer.writeInt(0);
        writer.writeInt(value.getCount());
        // The length written is the actual item count, so after a round trip arrayLength equals
        // getItems().length.
        writer.writeInt(value.getItems().length);

        // Only the word serializer is given the zero start explicitly, because the general
        // serializer's write takes no start argument.
        if (value.isFlag())
            WordArraySerializer.write(value.getItems(), 0, writer);
        else
            ArraySerializer.write(value.getItems(), writer);
    }
}
