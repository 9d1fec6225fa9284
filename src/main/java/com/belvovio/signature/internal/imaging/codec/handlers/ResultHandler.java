package com.belvovio.signature.internal.imaging.codec.handlers;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;

/**
 * Abstract record handler working on {@link BaseRecord} instances.
 */
public abstract class ResultHandler extends BaseHandler<BaseRecord> {

    /**
     * Reads a record header (code followed by size) from the reader.
     */
    public static BaseRecord createFrom(DataReader dr) {
        // Code is read before size and the two reads must stay in this order. Both values are
        // stored unchecked, so a negative or oversized size is returned as read.
        BaseRecord record = new BaseRecord();
        record.setCode(dr.readInt());
        record.setSize(dr.readInt());
        return record;
    }

    @Override
    public void process(BaseRecord baseRecord, BinaryWriter writer, EmfCounter emfCounter) {
        // Always sets count to 2 and ignores the record and writer; any subclass that does not
        // override this keeps that behaviour.
        emfCounter.count = 2;
    }
}
