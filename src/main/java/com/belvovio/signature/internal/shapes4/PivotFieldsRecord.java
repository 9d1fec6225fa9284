/*
 * Builds the payload of record type 182 from a pivot field collection: one 6-byte entry per field
 * holding its base index, its settings value and a running index.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;
import java.util.ArrayList;

class PivotFieldsRecord extends DataRecord2 {

    PivotFieldsRecord() {
        super.setRecordType(182);
    }

    void writePivotFields(PivotFieldCollection pivotFields) {
        int size = pivotFields.getCount();
        final int EntrySize = 6;

        setDataLength((short) (EntrySize * size));

        super.data = new byte[getDataLength()];

        int baseFieldIndex = pivotFields.startIndex;

        int index = 0;
        for (PivotField pf : (ArrayList<PivotField>) pivotFields.fields) {
            System.arraycopy(ByteConverter.getBytes((short) pf.getBaseIndex()), 0,
                    super.data, index, 2);
            System.arraycopy(ByteConverter.getBytes(pf.settings.value), 0, super.data, index + 2,
                    2);

            // The third slot counts up from startIndex: with startIndex 4 and three fields it
            // holds 4, 5 and 6 in an 18-byte payload.
            System.arraycopy(ByteConverter.getBytes(baseFieldIndex), 0, super.data,
                    index + 4, 2);
            baseFieldIndex += 1;

            index += EntrySize;
        }
    }
}
