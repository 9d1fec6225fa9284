package com.belvovio.signature.internal.c.a.i.internal.objectreaders;

import com.belvovio.signature.internal.external.library.core.internal.parsers.FormResource;
import com.belvovio.signature.internal.c.a.i.internal.parsers.PointReader;
import com.belvovio.signature.internal.c.a.i.internal.emfplus.reader.RecordReader;
import com.belvovio.signature.internal.external.library.core.internal.records.BaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.TableRecord;
import com.belvovio.signature.internal.external.library.core.internal.streams.BinaryReader;
import com.belvovio.signature.internal.external.library.core.internal.values.ArrayValueReader;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Property object reader.
 */
public class PropertyObjectReader extends RecordReader {
    /**
     * Reads record data from specified stream into record object.
     *@param records The record to read into.
     *@param stream The stream containing record data.
     *@return True if the operation was completed successfully.
     */
    @Override
    public boolean readRecord(BaseRecord[] records, Stream stream) {
        TableRecord tableRecord = new TableRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        tableRecord.setKind(reader.readInt());
        tableRecord.setSize(reader.readInt());
        tableRecord.setTotal(reader.readInt());
        tableRecord.setLimit(reader.readInt());
        tableRecord.setItems(ArrayValueReader.readItems(tableRecord.getLimit(), reader));

        if ((tableRecord.getSize() & 1) == 1)
            tableRecord.setItems(ArrayValueReader.readValues(tableRecord.getItems()));
        // A single point is read when bit 4 of the size flags is set.
        int count = 1;
        if ((tableRecord.getSize() & 4) != 4)
            count = tableRecord.getLimit();

        tableRecord.setInfo(PointReader.readPoints(count, reader));
        if (tableRecord.getTotal() == 1)
            tableRecord.setName(FormResource.read(reader));

        records[0] = tableRecord;
        return true;
    }
}
