package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.c.a.i.internal.parsers.RectReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.StringProperties;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.external.library.core.internal.values.ArrayValueReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class SizedObjectReader extends RecordReader {

    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        StringProperties properties = new StringProperties(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        long startPosition = stream.getPosition();

        properties.setIndex(reader.readInt());
        properties.setCount(reader.readInt());
        properties.setOrder(reader.readInt());

        properties.copyBoundsTo(RectReader.readRect(reader).toBounds());
        properties.setData(ArrayValueReader.readData(properties.getOrder(), reader));

        // The rest of the record, up to its extent, is kept as raw bytes.
        properties.setData(reader.readBytes(properties.getExtent() - (int) (stream.getPosition() - startPosition)));
        records[0] = properties;
        return true;
    }
}
