/*
 * Reads and writes a record body of two ints and two rectangles, kept in a Properties2 header. The
 * first rectangle in the stream is always plain and goes to the header's second slot. The next one
 * goes to the first slot and is scaled or plain according to the enabled flag. writeRecord mirrors
 * this order, writing the second slot before the first.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Properties2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class DualValueOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Properties2 header = new Properties2(recordRef[0]);
        header.setValue(reader.readInt());
        header.setCount(reader.readInt());
        // Stream order is the reverse of the slot names: the second slot is filled first.
        header.copySecondTo(RectCodec2.readRect(reader));
        // Only the later rectangle depends on the flag, which is tested before that rectangle's
        // bytes are read.
        if (header.isEnabled()) {
            header.copyFirstTo(ScaledRectCodec.readScaledRect(reader));
        } else {
            header.copyFirstTo(RectCodec2.readRect(reader));
        }
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Properties2 header = TypeUtils.cast(record, Properties2.class);
        writer.writeInt(header.getValue());
        writer.writeInt(header.getCount());
        // The second slot is written first to match readHeader; swapping the two writes would
        // exchange the rectangles on a round trip.
        RectCodec2.writeRect(header.getSecond(), writer);
        if (header.isEnabled()) {
            ScaledRectCodec.writeScaledRect(header.getFirst(), writer);
        } else {
            RectCodec2.writeRect(header.getFirst(), writer);
        }
    }
}
