/*
 * Serializes a StructureHolder as a fixed header of byte and short fields, then a matrix, then an
 * optional extra structure. read fills the header fields one at a time in stream order, hands the
 * matrix to MatrixSerializer, and reads the extra part only when the record reports hasExtra.
 * write emits the same fields in the same order through the writer's overloads. Any field that is
 * added or moved must be changed in both methods.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.MatrixSerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.serialization.OptionalStructureSerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.c.a.pd.internal.records3.StructureHolder;

public class RecordHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        StructureHolder record = new StructureHolder(obj[0]);

        // Four single-byte fields come first: id, kind, level and order.
        record.setId(reader.readByte());
        record.setKind(reader.readByte());
        record.setLevel(reader.readByte());
        record.setOrder(reader.readByte());

        // Offset and size are shorts. They are followed by width as a short, then mode and ShortB
        // as bytes.
        record.setOffset(reader.readShort());
        record.setSize(reader.readShort());

        record.setWidth(reader.readShort());
        record.setMode(reader.readByte());
        record.setShortB(reader.readByte());

        record.setStructure(MatrixSerializer.read(reader));

        // hasExtra is tested only after the fixed fields and the matrix are set. write tests the
        // same method, so the extra part is in the stream exactly when the record reports it.
        if (record.hasExtra()) {
            record.setExtra(OptionalStructureSerializer.read(reader));
        }

        obj[0] = record;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        StructureHolder record = TypeHelper.cast(obj, StructureHolder.class);

        // Java picks each writer.write overload from the getter's type, so these calls must keep
        // matching the byte and short reads in read.
        writer.write(record.getId());
        writer.write(record.getKind());
        writer.write(record.getLevel());
        writer.write(record.getOrder());
        writer.write(record.getOffset());
        writer.write(record.getSize());
        writer.write(record.getWidth());
        writer.write(record.getMode());
        writer.write(record.getShortB());

        MatrixSerializer.write(record.getStructure(), writer);
        if (record.hasExtra()) {
            OptionalStructureSerializer.write(record.getExtra(), writer);
        }
    }
}
