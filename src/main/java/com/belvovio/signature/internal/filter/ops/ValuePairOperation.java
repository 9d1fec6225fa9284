/*
 * Reads and writes a record body of two rectangles and an int, held in a BlockHeader. Both
 * rectangles always use the RectCodec2 form, with no flag to choose another codec. writeRecord
 * emits start, end and count in the same order that readHeader reads them.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.BlockHeader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ValuePairOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        BlockHeader header = new BlockHeader(recordRef[0]);
        // The start rectangle comes first in the stream and the end rectangle second; the int
        // count follows both.
        header.setStart(RectCodec2.readRect(reader));
        header.setEnd(RectCodec2.readRect(reader));
        header.setCount(reader.readInt());
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        BlockHeader header = TypeUtils.cast(record, BlockHeader.class);
        RectCodec2.writeRect(header.getStart(), writer);
        RectCodec2.writeRect(header.getEnd(), writer);
        // The count is written last, after both rectangles, mirroring readHeader.
        writer.writeInt(header.getCount());
    }
}
