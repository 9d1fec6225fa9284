/*
 * Decodes one record body into a MeasureRecord: a float weight, then an int point count stored as
 * the mode, then that many points. The base record's flags choose the point encoding, and the
 * finished record replaces the caller's entry in records[0].
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.parsers.IntPointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ShortPointReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.exceptions.ParserException;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.MeasureRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ExtendedObjectReader extends RecordReader {

    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        MeasureRecord measureRecord = new MeasureRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        measureRecord.setWeight(reader.readFloat());
        measureRecord.setMode(reader.readInt());
        // Bytes left after the weight and count. A count above this, or below zero, is rejected
        // before any point is read: for example, 20 points with 16 bytes left throws a
        // ParserException, and records[0] keeps the original record.
        long remaining = stream.getLength() - stream.getPosition();
        if (measureRecord.getMode() < 0 || measureRecord.getMode() > remaining) {
            throw new ParserException("Invalid point count: " + measureRecord.getMode());
        }

        // Flag11 is checked first, so if both flags are set the int point reader wins. With
        // neither flag set, the default PointReader is used.
        if (measureRecord.isFlag11()) {
            measureRecord.setOwner(BaseArray.wrapArray(IntPointReader.readPoints(measureRecord.getMode(), reader)));
        } else if (measureRecord.isFlag14()) {
            measureRecord.setOwner(BaseArray.wrapArray(ShortPointReader.readPoints(measureRecord.getMode(), reader)));
        } else {
            measureRecord.setOwner(BaseArray.wrapArray(PointReader.readPoints(measureRecord.getMode(), reader)));
        }

        records[0] = measureRecord;
        return true;
    }
}
