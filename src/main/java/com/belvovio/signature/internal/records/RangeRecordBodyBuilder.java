/*
 * Record-body builder variant that writes group codes 280 through 289 as a single byte and leaves
 * every other code to the base writeRecord.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

class RangeRecordBodyBuilder extends RecordBodyBuilder {
    public RangeRecordBodyBuilder(XRecordObject records, Document2 writerContext) {

        super(records, writerContext);
    }

    @Override
    protected void writeRecord(PropertyValue property) {
        if (property.getCode() >= 280 && property.getCode() <= 289) {
            // Codes 280-289 are written as a single byte
            byte[] byteValue = property.getBinaryData();
            // Only the first byte of the binary data is kept, e.g. data {1, 0} is written as {1};
            // empty data fails with an index exception.
            appendBytes(new byte[]{byteValue[0]});
        } else {
            super.writeRecord(property);
        }
    }

}
