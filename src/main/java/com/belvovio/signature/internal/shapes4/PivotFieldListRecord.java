/*
 * Builds a record body from a pivot field collection: a 4-byte field count, then one 4-byte slot
 * per field holding its base index, so three fields give 16 bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.ByteConverter;
import java.util.ArrayList;

class PivotFieldListRecord extends BiffRecord2 {
    PivotFieldListRecord(int recordId, PivotFieldCollection pivotFieldCollection) {
        this.recordId = recordId;

        int length = 4;
        length += (pivotFieldCollection.getCount() * 4);

        data = new byte[length];
        System.arraycopy(ByteConverter.fromInt((int) pivotFieldCollection.getCount()), 0, data, 0, 4);
        int index = 4;
        for (PivotField field : (ArrayList<PivotField>) pivotFieldCollection.items) {
            System.arraycopy(ByteConverter.fromInt(field.getBaseIndex()),
                    0, data, index, 4);
            // For a base index of 65534, the upper two bytes of its slot are forced to 0xFF.
            if (field.getBaseIndex() == 65534) {
                data[index + 2] = (byte) 0xFF;
                data[index + 3] = (byte) 0xFF;
            }
            index += 4;
        }
    }
}
