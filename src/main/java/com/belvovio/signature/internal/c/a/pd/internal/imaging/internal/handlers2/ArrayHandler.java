/*
 * Reads and writes a record that holds an item array, stored as an int count followed by the
 * items. Two flags on the record choose one of three element serializers. Both methods test the
 * flags in the same order, so a record written here is read back through the same serializer. read
 * wraps obj[0] in a ShapeContext and stores it back into slot 0, and write takes that typed
 * record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.ArraySerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.ByteArraySerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.WordArraySerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.ShapeContext;

public class ArrayHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        ShapeContext value = new ShapeContext(obj[0]);

        int length = reader.readInt();
        // Flag A wins over flag B when both are set. The flags are tested on the value built from
        // obj[0] before any items are read, so nothing in the stream affects which serializer is
        // chosen.
        if (value.isFlagA())
            value.setItems(ByteArraySerializer.read(length, reader));
        else if (value.isFlagB())
            value.setItems(WordArraySerializer.read(length, reader));
        else
            value.setItems(ArraySerializer.read(length, reader));

        // Putting the typed record into the caller's element is how it reaches the caller; read
        // returns true in every case.
        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        ShapeContext value = TypeHelper.cast(obj, ShapeContext.class);

        // The count comes from the array itself and is written before the items. For example,
        // three items are written as 3 and then the three elements, which is what read expects.
        writer.writeInt(value.getItems().length);

        if (value.isFlagA())
            ByteArraySerializer.write(value.getItems(), writer);
        else if (value.isFlagB())
            WordArraySerializer.write(value.getItems(), writer);
        else
            ArraySerializer.write(value.getItems(), writer);
    }
}
