/*
 * Builds a 12-byte record with id 1130 from a date value. Bytes 4–7 take the first four bytes of
 * the converted file time, bytes 8–11 the value's tag, and bytes 0–3 stay zero.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.core.ByteConverter;

class DateRecord extends BiffRecord2
{
    DateRecord(final DateValue dateValue) {
        this.recordId = 1130;
        this.data = new byte[12];
        int offset = 4;
        System.arraycopy(ByteConverter.toBytes(FileTimeConverter.toFileTime(dateValue.getTime())), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.toBytes(dateValue.tag), 0, this.data, offset, 4);
    }
}
