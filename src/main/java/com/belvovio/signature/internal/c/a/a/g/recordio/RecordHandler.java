/*
 * Base for the per-type record handlers that RecordRegistry picks by flags value; readHeader fills
 * a BaseRecord2's four header fields before any handler is chosen.
 */
package com.belvovio.signature.internal.c.a.a.g.recordio;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.imaging.codec.handlers.BaseHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;

public abstract class RecordHandler extends BaseHandler<BaseRecord2> {
    public static void readHeader(BaseRecord2 record, DataReader stream) {
        record.setFlags(stream.readShort());
        record.setAttributes(stream.readShort());
        record.setOffset(stream.readInt());
        record.setSize(stream.readInt());
    }

    /**
     * Unless a subclass overrides it, this ignores obj and writer and only sets the shared
     * counter's count to 2.
     */
    @Override
    public void process(BaseRecord2 obj, BinaryWriter writer, EmfCounter counter) {
        counter.count = 2;
    }
}
