/*
 * Reads a ColorStyle: a float ratio and three Int32 fields (index, level and mode), then getMode()
 * points whose encoding is chosen by isEnabled(). The points are wrapped via SystemArray and set
 * as the record's color before the record replaces container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.ColorStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Reads a {@link ColorStyle} record.
 */
public class ValueObjectReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        ColorStyle record = new ColorStyle(container[0]);
        BinaryReader reader = new BinaryReader(stream);
        record.setRatio(reader.readSingle());
        record.setIndex(reader.readInt32());
        record.setLevel(reader.readInt32());
        record.setMode(reader.readInt32());
        if (record.isEnabled()) {
            // getMode(), just read from the stream, is the point count for either reader.
            // PointArrayReader is used when isEnabled() is true, and PointReader.readPointArray
            // otherwise.
            record.setColor(SystemArray.wrap((Object) PointArrayReader.readArray(record.getMode(), reader)));
        } else {
            record.setColor(SystemArray.wrap((Object) PointReader.readPointArray(record.getMode(), reader)));
        }
        container[0] = record;
        return true;
    }
}
