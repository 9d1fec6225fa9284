/*
 * Reads and writes a MatrixHolder whose contents come entirely from MatrixSerializer. read wraps
 * obj[0], fills the matrix from the stream and places the typed holder back into slot 0 for the
 * caller. write casts the record back and passes its matrix to the same serializer, so both
 * directions share one layout.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.MatrixSerializer;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.records.MatrixHolder;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;

public class ObjectHandler extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] obj, DataReader reader, ReadContext context) {
        MatrixHolder value = new MatrixHolder(obj[0]);

        value.setMatrix(MatrixSerializer.read(reader));

        // read returns true in every case, so any failure surfaces from the reader or serializer
        // calls above rather than through the return value.
        obj[0] = value;
        return true;
    }

    @Override
    public void write(PdfObjectBase obj, DataWriter writer, WriteContext context) {
        MatrixHolder value = TypeHelper.cast(obj, MatrixHolder.class);
        MatrixSerializer.write(value.getMatrix(), writer);
    }
}
