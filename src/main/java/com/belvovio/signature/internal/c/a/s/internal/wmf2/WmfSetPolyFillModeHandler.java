/*
 * Reads an unsigned 16-bit attribute id into an AttributeRecord copied from the incoming header,
 * may then read a signed attribute type, and stores the record in records[0], always returning
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.AttributeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSetPolyFillModeHandler extends RecordReader {
    public WmfSetPolyFillModeHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        AttributeRecord record = new AttributeRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setAttrId(reader.readUInt16());
        // The second field is read only when the header's position, taken as unsigned, is greater
        // than 4. A position of 4 stops after one value; a position of 5 reads both.
        if ((record.getPosition() & 0xffffffffL) > 4L) {
            record.setAttrType(reader.readInt16());
        }

        records[0] = record;
        return true;
    }
}
