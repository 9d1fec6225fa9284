/*
 * Record of type 245 storing each Integer in the list as two bytes, so three entries give six
 * bytes of data.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ByteWriter;
import com.belvovio.signature.internal.system.ByteConverter;
import java.util.ArrayList;

class ShortListRecord extends RecordBase {
    ShortListRecord(ArrayList arrayList) {
        setRecordType(245);
        setDataLength((short) (arrayList.size() * 2));
        this.data = new byte[getDataLength()];
        int offset = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            // Each value passes through ByteWriter.toInt, and only the first two bytes of its byte
            // form are kept.
            System.arraycopy(ByteConverter.toBytes(ByteWriter.toInt(((Integer) arrayList.get(index)).intValue())), 0, this.data, offset, 2);
            offset += 2;
        }
    }
}
