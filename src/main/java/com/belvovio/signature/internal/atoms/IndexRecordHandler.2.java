/*
 * Reads and writes a record whose payload is a single int value. read builds an IndexValueRecord
 * from place[0], sets the value, stores the record back into the slot and returns true.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.core.formats.metafile.records3.IndexValueRecord;

public class IndexRecordHandler extends ResultHandler
{
   
    @Override
    public boolean read(BaseRecord[] place, DataReader reader, EmfRenderContext context)
    {
        IndexValueRecord record = new IndexValueRecord(place[0]);
        record.setValue(reader.readInt());
        place[0] = record;
        return true;
    }
   
    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // This is a plain cast, so any other record type raises ClassCastException.
        writer.writeInt(((IndexValueRecord) record).getValue());
    }
}
