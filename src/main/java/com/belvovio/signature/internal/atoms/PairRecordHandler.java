/*
 * Reads and writes a record holding an identifier, a byte count kept in the index field, and that
 * many raw bytes. read checks the count against the record size before reading the bytes. process
 * writes the three fields back unchanged.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ImageRecord2;

public class PairRecordHandler extends ResultHandler {
   
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context) {
        ImageRecord2 record = new ImageRecord2(place[0]);
        record.setIdentifier(reader.readInt());
        record.setIndex(reader.readInt());
        // the data follows the 8-byte header, the identifier and the byte count
        if (record.getIndex() < 0 || record.getIndex() > record.getSize() - 16) {
            throw new IllegalArgumentException("Data size exceeds the record size.");
        }
        record.setData(reader.readBytes(record.getIndex()));
        place[0] = record;
        return true;
    }
  
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        ImageRecord2 imageRecord = TypeUtils.cast(record, ImageRecord2.class);
        writer.writeInt(imageRecord.getIdentifier());
        // The index is written as stored and is not taken from the data array, so it must be kept
        // equal to the data length.
        writer.writeInt(imageRecord.getIndex());
        writer.writeBytes(imageRecord.getData());
    }
}
