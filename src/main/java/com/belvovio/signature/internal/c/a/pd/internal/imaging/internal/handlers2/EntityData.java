/*
 * Reads and writes one int for a list of PDF objects: read swaps the first list element for an
 * IntObject holding a freshly read int, and write emits the int of an element that must be an
 * IntObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.operators.BaseOperator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.objects.IntObject;
import com.belvovio.signature.internal.c.a.pd.internal.records3.PdfObjectBase;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class EntityData extends BaseOperator {
    @Override
    public boolean read(PdfObjectBase[] currentList, DataReader reader, ReadContext context) {
        // The new IntObject is built from the element it replaces, so the caller's array sees the
        // new object in slot 0; the method returns true on every path.
        IntObject item = new IntObject(currentList[0]);
        item.setValue(reader.readInt());
        currentList[0] = item;
        return true;
    }

    @Override
    public void write(PdfObjectBase element, DataWriter writer, WriteContext context) {
        IntObject intData = TypeHelper.cast(element, IntObject.class);
        writer.writeInt(intData.getValue());
    }
}
