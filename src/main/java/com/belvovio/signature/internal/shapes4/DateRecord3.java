/*
 * Packs a DateTime into an 8-byte record of type 25. Year and month take two bytes each, then day,
 * hour, minute and second take one byte each, each taken from the start of the
 * ByteConverter.getBytes result.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;

class DateRecord3 extends BiffRecord2 {
    DateRecord3(Object value) {
        super();

        recordType = 25;
        data = new byte[8];
        // The value must be a DateTime; anything else throws ClassCastException.
        DateTime date = (DateTime)value;
        int pos = 0;
        System.arraycopy(ByteConverter.getBytes(date.getYear()), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(ByteConverter.getBytes(date.getMonth()), 0, data, pos, 2);
        pos += 2;
        System.arraycopy(ByteConverter.getBytes(date.getDay()), 0, data, pos, 1);
        ++pos;
        System.arraycopy(ByteConverter.getBytes(date.getHour()), 0, data, pos, 1);
        ++pos;
        System.arraycopy(ByteConverter.getBytes(date.getMinute()), 0, data, pos, 1);
        ++pos;
        System.arraycopy(ByteConverter.getBytes(date.getSecond()), 0, data, pos, 1);
        ++pos;
    }
}
