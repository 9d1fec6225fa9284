/*
 * Serializes a TransferState as a header string, a reserved int, a pen block and a trailing
 * transfer map whose size on read is whatever part of remainingSize the earlier fields left
 * unused.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.TransferState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageDescriptorBlock {
    private ImageDescriptorBlock() {
    }

    public static TransferState read(int remainingSize, DataReader reader) {
        TransferState result = new TransferState();
        // The start position lets the consumed byte count be measured: with remainingSize 100 and
        // 36 bytes read before the map, the map is given 64.
        long position = reader.getStream().getPosition();
        result.setHeader(StreamWriter2.read(reader));
        result.setReserved(reader.readInt());
        result.setTransfer(ByteArrayDataBlock.read(reader));
        // the transfer map takes whatever is left of the record
        result.setTransferMap(BrushSerializer.read(remainingSize - (int) (reader.getStream().getPosition() - position), reader));
        return result;
    }

    public static void write(TransferState state, DataWriter writer, WriteContext context) {
        StreamWriter2.write(state.getHeader(), writer);
        writer.writeInt(state.getReserved());
        ByteArrayDataBlock.write(state.getTransfer(), writer);
        BrushSerializer.write(state.getTransferMap(), writer, context);
    }
}
