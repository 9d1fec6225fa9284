/*
 * Recognizes a resource by two fixed 32-bit signature values and loads a fixed 8-byte payload into
 * a raw block record. load seeks to offset 12 from origin 0, which skips the 8 signature bytes and
 * a 4-byte field without reading that field. The payload size therefore never depends on what that
 * field holds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.RawBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;

public class RawBlockReader implements ResourceHandler {
    @Override
    public final boolean canRead(ImageStream dataStream, int numOfChanObject) {
        boolean canRead = false;
        byte[] buffer = new byte[8];
        if (dataStream.read(buffer) == 8) {
            int mebc = ByteConverter.readInt32(buffer, 0);
            int mebc2 = ByteConverter.readInt32(buffer, 4);
            // Both values must match; if fewer than 8 bytes are read, canRead stays false.
            canRead = mebc == 943868237 && 1651665268 == mebc2;
        }
        return canRead;
    }

    @Override
    public final SignatureRecord load(ImageStream dataStream, int numOfChanObject) {
        dataStream.seek(12, 0);
        byte[] data = BinaryIo.readBytes(dataStream, 8);
        return new RawBlock(data);
    }
}
