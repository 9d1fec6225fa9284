/*
 * A binary record whose whole payload is one int: readPayload fills tagValue from the reader,
 * writePayload writes it back, and setTagValue sets it before a write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class IntegerRecord extends BinaryRecord {
    IntegerRecord() {
        super(61453, 0);
    }

    private int tagValue;

    @Override
    protected final void readPayload(BaseReader reader)
            throws Exception {
        tagValue = reader.readInt();
    }

    @Override
    protected final void writePayload(RecordWriter writer)
            throws Exception {
        writer.write(tagValue);
    }

    final void setTagValue(int value) {
        tagValue = value;
    }
}
