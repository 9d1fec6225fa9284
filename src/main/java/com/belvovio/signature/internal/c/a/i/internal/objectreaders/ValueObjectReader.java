/*
 * Reads a LineProperties record: an int point count stored as the index, followed by that many
 * points whose encoding depends on the properties' hidden and locked states.
 */
package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.parsers.IntPointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ShortPointReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.LineProperties;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class ValueObjectReader extends RecordReader {

    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        LineProperties properties = new LineProperties(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The count is the only header field, so the points begin directly after these four bytes.
        properties.setIndex(reader.readInt());

        // Hidden is tested before locked, so with both set the int point reader is used, and with
        // neither set PointReader decodes the points. The result is wrapped before being stored as
        // items.
        if (properties.isHidden()) {
            properties.setItems(BaseArray.wrapArray(IntPointReader.readPoints(properties.getIndex(), reader)));
        } else if (properties.isLocked()) {
            properties.setItems(BaseArray.wrapArray(ShortPointReader.readPoints(properties.getIndex(), reader)));
        } else {
            properties.setItems(BaseArray.wrapArray(PointReader.readPoints(properties.getIndex(), reader)));
        }

        records[0] = properties;
        return true;
    }
}
