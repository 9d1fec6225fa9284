package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.parsers.IntPointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PointReader;
import com.belvovio.signature.internal.c.a.i.internal.parsers.ShortPointReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.ObjectRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Reference object data reader.
 */
public class ReferenceObjectReader extends RecordReader {
    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        ObjectRecord objectRecord = new ObjectRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        objectRecord.setIndex(reader.readInt());

        if (objectRecord.isFlag11()) {
            objectRecord.setTarget(BaseArray.wrapArray(IntPointReader.readPoints(objectRecord.getIndex(), reader)));
        } else if (objectRecord.isFlag14()) {
            objectRecord.setTarget(BaseArray.wrapArray(ShortPointReader.readPoints(objectRecord.getIndex(), reader)));
        } else {
            objectRecord.setTarget(BaseArray.wrapArray(PointReader.readPoints(objectRecord.getIndex(), reader)));
        }

        records[0] = objectRecord;
        return true;
    }
}
