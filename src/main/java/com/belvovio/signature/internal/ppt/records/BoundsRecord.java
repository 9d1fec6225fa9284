/*
 * Holds one date-time value and moves it to and from a binary stream as eight consecutive 16-bit
 * fields, 16 bytes in all. The read method builds a DateTime2 from the fields and falls back to a
 * default value when the stored fields are out of range. The write method emits the fields in the
 * same order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.office.presentation.ms.System.Console2;
import com.belvovio.signature.internal.core.office.presentation.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BoundsRecord {
    /**
     * Starts as a default DateTime2, so getBounds never returns null even before read runs.
     */
    private DateTime2 bounds = new DateTime2();

    public final DateTime2 getBounds() {
        return bounds;
    }

    /**
     * The argument is not stored; its copyTo is given the existing bounds instance as the target.
     * A null value throws NullPointerException.
     */
    public final void setBounds(DateTime2 value) {
        value.copyTo(bounds);
    }

    /**
     * Field order is year, month, day of week, day, hour, minute, second, millisecond. The
     * day-of-week slot is consumed only to keep the stream position aligned.
     */
    final void read(BinaryReader reader) {
        short year = reader.readInt16();
        short month = reader.readInt16();
        // day of week is not used
        reader.readInt16();
        short day = reader.readInt16();
        short hour = reader.readInt16();
        short minute = reader.readInt16();
        short second = reader.readInt16();
        short millisecond = reader.readInt16();

        try {
            bounds = new DateTime2(year, month, day, hour, minute, second, millisecond);
        } catch (RuntimeException ex) {
            // An out-of-range combination, for example month 13, yields a default DateTime2
            // instead of failing the whole read.
            if (TypeHelper.isInstanceOf(ex, ArgumentOutOfRangeException.class)) {
                bounds = new DateTime2();
            } else {
                // Any other runtime failure is printed to the console and then rethrown unchanged.
                PptHelper.ignore(ex);
                Console2.write(ex);
                throw ex;
            }
        }
    }

    final void write(BinaryWriter writer) {
        writer.writeInt16((short) bounds.getYear());
        writer.writeInt16((short) bounds.getMonth());
        // The day of week is derived from bounds, so a value that was skipped on read is
        // recomputed rather than round-tripped.
        writer.writeInt16((short) bounds.getDayOfWeek());
        writer.writeInt16((short) bounds.getDay());
        writer.writeInt16((short) bounds.getHour());
        writer.writeInt16((short) bounds.getMinute());
        writer.writeInt16((short) bounds.getSecond());
        writer.writeInt16((short) bounds.getMillisecond());
    }
}
