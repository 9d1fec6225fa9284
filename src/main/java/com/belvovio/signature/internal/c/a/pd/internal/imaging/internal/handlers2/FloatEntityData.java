/*
 * Float counterpart of the int handler: read replaces the first element of the object list with a
 * FloatObject holding one float from the reader, and write casts the element to FloatObject and
 * emits its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.objects.FloatObject;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class FloatEntityData extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] currentList, DataReader reader, ReadContext context) {
        // Built from the old first element and stored back into the same slot, so the caller's
        // currentList holds the new object afterwards; true is returned on every path.
        FloatObject item = new FloatObject(currentList[0]);
        item.setValue(reader.readFloat());
        currentList[0] = item;
        return true;
    }

    @Override
    public void write(PdfObjectBase element, DataWriter writer, WriteContext context) {
        FloatObject floatData = TypeHelper.cast(element, FloatObject.class);
        writer.write(floatData.getValue());
    }
}
